/*
 * Posts a BaseRequestVo as JSON to the given url and hands the BaseResponseVo reply to the
 * JsonCallback stored at construction.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

public class LogoutModel {

    protected Context mContext;

    protected JsonCallback<BaseResponseVo> msgRspCallback;

    public LogoutModel(Context context, JsonCallback<BaseResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, BaseRequestVo requestVo) {

        String json = Convert.toJson(requestVo);

        // Only the request is sent here; AccountManager state is not touched, so any local logout
        // is up to the callback or caller.
        OkGo.<BaseResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
