/*
 * Writes info-level messages to Logcat under the caller's own tag.
 */
package com.wallet.core.util.logger;

import android.util.Log;

/**
 * 日志输出
 */
public final class LatteLogger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
