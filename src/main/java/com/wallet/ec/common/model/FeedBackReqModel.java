/*
 * Posts a FeedBackReqVo, turned into JSON by Convert, to the given url; the JsonCallback given at
 * construction receives the BaseResponseVo.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.FeedBackReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

public class FeedBackReqModel {

    protected Context mContext;

    protected JsonCallback<BaseResponseVo> msgRspCallback;

    public FeedBackReqModel(Context context, JsonCallback<BaseResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, FeedBackReqVo requestVo) {
        String json = Convert.toJson(requestVo);

        // Each call starts a new request, and mContext is its OkGo tag, so cancelling requests by
        // that Context also drops this one.
        OkGo.<BaseResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
