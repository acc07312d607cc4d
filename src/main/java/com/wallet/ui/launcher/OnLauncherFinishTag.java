/*
 * Outcome passed to onLauncherFinish: whether the user is signed in.
 */
package com.wallet.ui.launcher;

public enum  OnLauncherFinishTag {

    SIGNED,//登陆成功
    NOT_SIGNED;//用户未登陆

}
