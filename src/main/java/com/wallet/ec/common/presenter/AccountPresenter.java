/*
 * Turns account-screen actions into server requests. The SMS code goes through one GetCodeModel
 * built at construction, while each account change builds its own request and callback. A change
 * is written to the local account only after the server reports success, so a rejected change
 * leaves the stored user as it was. Each reply reaches the view either as the result with the
 * server message, or as requestError when the request itself fails.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.bean.UserBean;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.AccountContract;
import com.wallet.ec.common.model.GetCodeModel;
import com.wallet.ec.common.model.ModifyAccountReqModel;
import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.ec.common.vo.req.ModifyAccountRequestVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;
import com.wallet.ec.common.vo.resp.SendSmsRspVo;

/**
 * Presenter for the account screen: SMS code and the four account changes (type 0 phone, 1 nick,
 * 2 password, 3 agency); a change the server accepts is stored through AccountManager.
 */
public class AccountPresenter extends BasePresenter implements AccountContract.Presenter {

    private Context mContext;
    private AccountContract.View mView;

    private GetCodeModel getCodeModel;

    public AccountPresenter(AccountContract.View view, Context cxt) {
        this.mContext = cxt;
        this.mView = view;
        initModel();
    }

    private void initModel() {
        // Built once and reused for every code request, because its callback needs no per-request
        // state.
        getCodeModel = new GetCodeModel(mContext, new JsonCallback<SendSmsRspVo>() {
            @Override
            public void onSuccess(Response<SendSmsRspVo> response) {
                if (response.body().isSuccess()) {
                    // The view receives the code the server sent along with the message. On
                    // failure it receives an empty code.
                    mView.getCodeCallBack(true, response.body().msg, response.body().data.sms_code);
                } else {
                    mView.getCodeCallBack(false, response.body().msg, "");
                }
            }

            @Override
            public void onError(Response<SendSmsRspVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    /** One request per change, so its callback knows which value to store. */
    private void modifyUser(final ModifyAccountRequestVo reqVo) {
        // The token is read when the request is made. getCurrUser is dereferenced directly, so
        // this only works while a user is logged in.
        reqVo.token = accountManager.getCurrUser().token;
        // A fresh model and callback per change let the callback capture reqVo and know which
        // field was sent.
        new ModifyAccountReqModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                if (response.body().isSuccess()) {
                    // reqVo.type chooses which field to store, so callers must pass the type that
                    // matches the field they set. For example, modifyUserNick with type 1 stores
                    // nick_name. Any type other than 0 to 3 stores nothing.
                    switch (reqVo.type) {
                        case 0: accountManager.updatePhoneSucess(reqVo.phone_number); break;
                        case 1: accountManager.updateNikeSucess(reqVo.nick_name); break;
                        case 2: accountManager.updatePwdSucess(reqVo.password); break;
                        case 3: accountManager.updateAgencySucess(reqVo.agency_name); break;
                    }
                }
                // The view hears the outcome whether or not a local field was updated.
                mView.modifyCallBack(response.body().isSuccess(), response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        }).sendDataGet(UrlCons.MODIFY_USER, reqVo);
    }

    @Override
    public void getValidateCode(GetCodeRequestVo reqVo) {
        getCodeModel.sendDataGet(UrlCons.SEND_SMS_CODE, reqVo);
    }

    @Override
    public UserBean getUserInfo() {
        return accountManager.getCurrUser();
    }

    @Override
    public void modifyUserNick(String nickName, int type) {
        ModifyAccountRequestVo reqVo = new ModifyAccountRequestVo();
        reqVo.type = type;
        reqVo.nick_name = nickName;
        modifyUser(reqVo);
    }

    @Override
    public void modifyUserAgency(String agencyName, int type) {
        ModifyAccountRequestVo reqVo = new ModifyAccountRequestVo();
        reqVo.type = type;
        reqVo.agency_name = agencyName;
        modifyUser(reqVo);
    }

    @Override
    public void modifyUserPhone(String phone, String vCode, int type) {
        ModifyAccountRequestVo reqVo = new ModifyAccountRequestVo();
        reqVo.type = type;
        reqVo.phone_number = phone;
        // The verification code goes with the new phone number.
        reqVo.code = vCode;
        modifyUser(reqVo);
    }

    @Override
    public void modifyUserPwd(String pwd, int type) {
        ModifyAccountRequestVo reqVo = new ModifyAccountRequestVo();
        reqVo.type = type;
        reqVo.password = pwd;
        modifyUser(reqVo);
    }
}
