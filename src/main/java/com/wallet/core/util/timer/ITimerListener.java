/*
 * Callback that BaseTimerTask invokes each time its Timer fires.
 */
package com.wallet.core.util.timer;

public interface ITimerListener {
    void onTimer();
}
