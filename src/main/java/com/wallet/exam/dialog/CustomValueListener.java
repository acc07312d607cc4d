/*
 * Callback receiving the value CustomValueDialog accepted, as a decimal string.
 */
package com.wallet.exam.dialog;

public interface CustomValueListener {
    void getValue(String value);
}
