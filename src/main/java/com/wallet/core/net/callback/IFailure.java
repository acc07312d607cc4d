/*
 * Callback for a request failure, carrying no code or message.
 */
package com.wallet.core.net.callback;

public interface IFailure {
    void onFailure();
}
