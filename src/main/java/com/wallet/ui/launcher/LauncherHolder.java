package com.wallet.ui.launcher;

/**
 * 启动页轮播的一页，由LauncherHolderCreator逐页创建
 */
public class LauncherHolder {
}
