/*
 * Posts a RegisterRequestVo as JSON to the given url; the reply is parsed as LoginResponseVo, the
 * same type LoginReqModel receives.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.RegisterRequestVo;
import com.wallet.ec.common.vo.resp.LoginResponseVo;

public class RegisterReqModel {

    protected Context mContext;

    protected JsonCallback<LoginResponseVo> msgRspCallback;

    public RegisterReqModel(Context context, JsonCallback<LoginResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, RegisterRequestVo requestVo) {
        String json = Convert.toJson(requestVo);
        // Asynchronous and tagged with mContext; the reply or failure reaches msgRspCallback, not
        // the caller of sendDataGet.
        OkGo.<LoginResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
