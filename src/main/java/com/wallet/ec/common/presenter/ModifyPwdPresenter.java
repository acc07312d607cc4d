/*
 * Handles the password-change screen: it requests an SMS code and submits the new password, each
 * through a request model built once in initModel. Both callbacks turn the server body into a
 * success flag and message for the view, and network errors go to requestError.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.ForgotPwdContract;
import com.wallet.ec.common.model.GetCodeModel;
import com.wallet.ec.common.model.ModifyPwdReqModel;
import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.ec.common.vo.req.ModifyPwdRequestVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;
import com.wallet.ec.common.vo.resp.SendSmsRspVo;

public class ModifyPwdPresenter extends BasePresenter implements ForgotPwdContract.Presenter {

    private Context mContext;
    private ForgotPwdContract.View mView;

    private GetCodeModel getCodeModel;
    private ModifyPwdReqModel modifyPwdReqModel;

    public ModifyPwdPresenter(ForgotPwdContract.View view, Context cxt){
        this.mContext = cxt;
        this.mView = view;
        initModel();
    }

    private void initModel(){
        getCodeModel = new GetCodeModel(mContext, new JsonCallback<SendSmsRspVo>() {
            @Override
            public void onSuccess(Response<SendSmsRspVo> response) {
                if(response.body().isSuccess()){
                    // On success the SMS code from the response data is handed to the view with
                    // the message; on failure an empty string takes its place.
                    mView.getCodeCallBack(true, response.body().msg, response.body().data.sms_code);
                }else{
                    mView.getCodeCallBack(false, response.body().msg, "");
                }
            }

            @Override
            public void onError(Response<SendSmsRspVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        modifyPwdReqModel = new ModifyPwdReqModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                // The view gets the server's success flag and message directly; nothing is stored
                // locally.
                mView.modifyPwdCallBack(response.body().isSuccess(), response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    @Override
    public void getValidateCode(GetCodeRequestVo reqVo) {
        // The caller builds the whole request body; no token is added here.
        getCodeModel.sendDataGet(UrlCons.SEND_SMS_CODE, reqVo);
    }

    @Override
    public void modifyPwd(ModifyPwdRequestVo reqVo) {
        modifyPwdReqModel.sendDataGet(UrlCons.MODIFY_PWD, reqVo);
    }

}
