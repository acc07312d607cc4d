/*
 * Handles a received broadcast by writing one error-level log line; the context and intent are
 * never read.
 */
package com.wallet.ec.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wallet.core.util.logger.JackLogUtil;

public class TokenErrorBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JackLogUtil.e("收到Token错误广播");
    }
}
