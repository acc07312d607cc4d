package com.wallet.core.delegates.bottom;

import com.wallet.core.delegates.LatteDelegate;

/**
 * 根界面（登录、主界面）的基类
 */
public abstract class BottomDelegate extends LatteDelegate {
}
