/*
 * Callback invoked with an error code and its message.
 */
package com.wallet.core.net.callback;

public interface IError {
    void onError(int code, String msg);
}
