/*
 * Defines three string keys, each valued as its field name in lower case.
 */
package com.wallet.ec.common.constant;

public class BundleConstant {
    public static final String MATCH_CONDITION = "match_condition";
    public static final String CURRENT_EXAM = "current_exam";
    public static final String RETURN_LOGIN = "return_login";
}
