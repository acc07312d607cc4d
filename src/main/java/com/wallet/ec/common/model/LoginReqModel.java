/*
 * Posts a LoginRequestVo as JSON to the given url; the constructor's JsonCallback receives the
 * reply parsed as LoginResponseVo.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.LoginRequestVo;
import com.wallet.ec.common.vo.resp.LoginResponseVo;

public class LoginReqModel {

    protected Context mContext;

    protected JsonCallback<LoginResponseVo> msgRspCallback;

    public LoginReqModel(Context context, JsonCallback<LoginResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, LoginRequestVo requestVo) {

        String json = Convert.toJson(requestVo);

        // The call is asynchronous and tagged with mContext, so OkGo can cancel it by that Context
        // before the reply arrives.
        OkGo.<LoginResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
