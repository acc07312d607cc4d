/*
 * A single-method callback contract whose implementers receive one argument of type T.
 */
package com.wallet.core.util.callback;

public interface IGlobalCallback<T> {
    void executeCallback(T args);
}
