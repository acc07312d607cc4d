/*
 * Sends a login request through a LoginReqModel and reports the outcome to the view. login stores
 * the request's password in currPwd before sending. The success callback pairs that stored
 * password with the returned account data to build the user handed to accountManager, so the field
 * must be set before the reply arrives. A reply whose body reports failure, or a transport error,
 * leaves accountManager untouched and only notifies the view.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.LoginContract;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.ec.common.model.LoginReqModel;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.ec.common.vo.req.LoginRequestVo;
import com.wallet.ec.common.vo.resp.LoginResponseVo;

/**
 * Presenter for logging in: on success the user (with the MD5 password sent) is stored in
 * AccountManager, which also remembers account and password.
 */
public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {

    private Context mContext;
    private LoginContract.View mView;

    private LoginReqModel loginReqModel;

    /**
     * Password of the most recent login call; the success callback reads whatever value is here
     * when the reply arrives, not the one sent with that particular request.
     */
    private String currPwd;

    public LoginPresenter(LoginContract.View view, Context cxt) {
        this.mContext = cxt;
        this.mView = view;
        initModel();
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    private void initModel() {
        loginReqModel = new LoginReqModel(mContext, new JsonCallback<LoginResponseVo>() {
            @Override
            public void onSuccess(Response<LoginResponseVo> response) {
                if (response.body().isSuccess()) {
                    accountManager.login(DataHelper.changeToUser(response.body().data, currPwd));
                    mView.loginCallBack(true, response.body().msg);
                } else {
                    mView.loginCallBack(false, response.body().msg);
                }
            }

            @Override
            public void onError(Response<LoginResponseVo> response) {
                // Keeps the base JsonCallback error handling, then tells the view the request
                // failed.
                super.onError(response);
                mView.requestError();
            }
        });
    }

    @Override
    public void login(LoginRequestVo reqVo) {
        currPwd = reqVo.password;
        loginReqModel.sendDataGet(UrlCons.USER_LOGIN, reqVo);
    }
}
