/*
 * Callbacks from GetMessageCodeDialog: one with the entered code, one to request sending a code.
 */
package com.wallet.exam.dialog;

public interface MessageCodeListener {
    void getCodeCallBack(String code);
    void getMessageCode();
}
