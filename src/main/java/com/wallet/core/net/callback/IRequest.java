package com.wallet.core.net.callback;

/**
 * Brackets a request, for example to show and hide a loader.
 */
public interface IRequest {
    /**
     * begin to request
     */
    void onRequestStart();

    /**
     * over the request
     */
    void onRequestEnd();
}
