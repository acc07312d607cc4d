/*
 * Wraps one private SharedPreferences file with a typed getter and setter per key. Every instance
 * opens the same file by name, so values written through one instance are seen by the others.
 */
package com.wallet.core.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置存储：登录状态、账号、密码、记住密码与隐私协议同意状态
 */
public class AppSharePreference {

    private static final String PREFERENCE_NAME = "app_exam_preference";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_USER_ACCOUNT = "user_account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_IS_REMEMBER = "is_remember";
    private static final String KEY_PRIVACY_SIGN = "privacy_sign";

    private final SharedPreferences mPreferences;

    public AppSharePreference(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void putLoginState(boolean state) {
        // apply updates memory at once and disk in the background, so a get right after a put
        // already sees the new value.
        mPreferences.edit().putBoolean(KEY_LOGIN_STATE, state).apply();
    }

    public boolean getLoginState() {
        // Defaults to false, so a fresh install reads as logged out.
        return mPreferences.getBoolean(KEY_LOGIN_STATE, false);
    }

    public void putUserAccount(String account) {
        mPreferences.edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public String getUserAccount() {
        // Returns an empty string, not null, when no account is stored. The same holds for
        // getPassword.
        return mPreferences.getString(KEY_USER_ACCOUNT, "");
    }

    public void putPassword(String password) {
        mPreferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    public String getPassword() {
        return mPreferences.getString(KEY_PASSWORD, "");
    }

    public void putIsRemember(boolean state) {
        mPreferences.edit().putBoolean(KEY_IS_REMEMBER, state).apply();
    }

    public boolean getIsRemember() {
        // Defaults to false, so no password counts as remembered until putIsRemember(true) is
        // stored.
        return mPreferences.getBoolean(KEY_IS_REMEMBER, false);
    }

    public void putPrivacySign(boolean state) {
        mPreferences.edit().putBoolean(KEY_PRIVACY_SIGN, state).apply();
    }

    public boolean getPrivacySign() {
        // Stays false until putPrivacySign(true) has been stored.
        return mPreferences.getBoolean(KEY_PRIVACY_SIGN, false);
    }
}
