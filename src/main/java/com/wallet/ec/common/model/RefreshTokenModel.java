/*
 * Posts a RefreshTokenReqVo as JSON to the given url and delivers the TokenRspVo reply to the
 * constructor's JsonCallback.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.RefreshTokenReqVo;
import com.wallet.ec.common.vo.resp.TokenRspVo;

public class RefreshTokenModel {

    protected Context mContext;

    protected JsonCallback<TokenRspVo> msgRspCallback;

    public RefreshTokenModel(Context context, JsonCallback<TokenRspVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, RefreshTokenReqVo requestVo) {
        String json = Convert.toJson(requestVo);

        // Nothing is stored here; new tokens reach AccountManager only if a caller passes them to
        // refrshToken.
        OkGo.<TokenRspVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
