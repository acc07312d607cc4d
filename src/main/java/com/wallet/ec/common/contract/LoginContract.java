/*
 * Declares a login taking a request object, answered on the view with a success flag and message.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.vo.req.LoginRequestVo;

public interface LoginContract {
    interface View extends IBaseView {

        void loginCallBack(boolean success, String message);

    }

    interface Presenter {

        void login(LoginRequestVo params);

    }
}
