/*
 * Gives each presenter the shared AccountManager and ThreadPoolManager singletons and a snapshot
 * of the user uuid.
 */
package com.wallet.ec.common.presenter;

import com.wallet.core.util.ThreadPoolManager;
import com.wallet.ec.common.bean.UserBean;
import com.wallet.ec.common.manager.AccountManager;

/**
 * 所有Presenter的基类：当前账户、线程池和当前用户的uuId（创建时读取，未登录时为null）
 */
public class BasePresenter {

    protected AccountManager accountManager;

    protected ThreadPoolManager poolManager;

    protected String uuId;

    public BasePresenter() {
        accountManager = AccountManager.getInstance();
        poolManager = ThreadPoolManager.getInstance();
        UserBean user = accountManager.getCurrUser();
        // A snapshot taken once: logging in or out later does not change it, so a presenter
        // created before login keeps null.
        uuId = user == null ? null : user.userUuid;
    }

    public String getUuId() {
        return uuId;
    }
}
