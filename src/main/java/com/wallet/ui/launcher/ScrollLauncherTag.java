/*
 * Single tag naming the flag that records whether this is the first launch.
 */
package com.wallet.ui.launcher;

public enum ScrollLauncherTag {

    HAS_FIRST_LAUNCHER_APP//是否是第一次启动

}
