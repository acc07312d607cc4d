/*
 * Writes error-level messages to Logcat under the single fixed tag JackLog.
 */
package com.wallet.core.util.logger;

import android.util.Log;

/**
 * 错误日志输出
 */
public final class JackLogUtil {

    private static final String TAG = "JackLog";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
