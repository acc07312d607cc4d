/*
 * Callback for YesNoDialog: 0 for the left button, 1 for the right.
 */
package com.wallet.exam.dialog;

public interface YesNoListener {
    void comeBack(int state);
}
