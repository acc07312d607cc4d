/*
 * Logout sends a login_state broadcast carrying false, then clears the stored login flag and
 * account in AppSharePreference. getLoginStatus reads that stored flag back.
 */
package com.wallet.core.util;

import android.content.Context;
import android.content.Intent;

import com.wallet.core.util.storage.AppSharePreference;

public class LoginUtils {
    /**
     * @param context Context
     * @description 退出登录
     */
    public static void logout(Context context) {
        Intent intent = new Intent("login_state");
        intent.putExtra("login_state", false);
        context.sendBroadcast(intent);

        // Each call builds a new AppSharePreference over the given context; the account is
        // overwritten with an empty string rather than removed.
        final AppSharePreference appSharePreference = new AppSharePreference(context);
        appSharePreference.putLoginState(false);
        appSharePreference.putUserAccount("");
    }

    /**
     * 获取当前用户是否登陆
     *
     * @return
     */
    public static boolean getLoginStatus(Context context) {
        final AppSharePreference appSharePreference = new AppSharePreference(context);
        return appSharePreference.getLoginState();
    }
}
