/*
 * An empty public class with no fields or methods.
 */
package com.wallet.ec.common.model;

public class StudentReqApi {
}
