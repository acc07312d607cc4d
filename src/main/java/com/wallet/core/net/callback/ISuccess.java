package com.wallet.core.net.callback;

/**
 * Receives the raw response body as a String.
 */
public interface ISuccess {
    /**
     *
     * @param response result return from the server
     */
    void onSuccess(String response);
}
