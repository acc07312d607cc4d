/*
 * Posts a GetCodeRequestVo as JSON to the given url, and the reply reaches the JsonCallback from
 * the constructor parsed as SendSmsRspVo.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.ec.common.vo.resp.SendSmsRspVo;

public class GetCodeModel {

    protected Context mContext;

    protected JsonCallback<SendSmsRspVo> msgRspCallback;

    public GetCodeModel(Context context, JsonCallback<SendSmsRspVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, GetCodeRequestVo requestVo) {
        String json = Convert.toJson(requestVo);
        // Each call starts a separate asynchronous request; calling twice sends twice, with both
        // replies going to the same callback.
        OkGo.<SendSmsRspVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
