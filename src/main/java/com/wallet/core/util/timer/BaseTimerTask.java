/*
 * Adapts ITimerListener to java.util.Timer. Each time the Timer fires the task, onTimer runs on
 * the Timer's own thread, so UI work must be posted to the main thread.
 */
package com.wallet.core.util.timer;

import java.util.TimerTask;

/**
 * 定时任务：每次执行时回调监听者
 */
public class BaseTimerTask extends TimerTask {

    private final ITimerListener mITimerListener;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mITimerListener = timerListener;
    }

    @Override
    public void run() {
        // A null listener makes every run a no-op.
        if (mITimerListener != null) {
            mITimerListener.onTimer();
        }
    }
}
