/*
 * Sends a DeleteAccountReqVo as a JSON body by POST to the given url; the JsonCallback from the
 * constructor receives the BaseResponseVo reply.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.DeleteAccountReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

public class DeleteUserModel {

    protected Context mContext;

    protected JsonCallback<BaseResponseVo> msgRspCallback;

    public DeleteUserModel(Context context, JsonCallback<BaseResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, DeleteAccountReqVo requestVo) {
        String json = Convert.toJson(requestVo);

        // The method name aside, this is a POST; the stored Context is the request tag, so OkGo
        // can cancel it by that Context.
        OkGo.<BaseResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
