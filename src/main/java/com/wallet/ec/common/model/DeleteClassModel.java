/*
 * Posts a DeleteClassReqVo to a caller-given url and hands the reply, parsed as BaseResponseVo, to
 * the JsonCallback passed to the constructor.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.DeleteClassReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

public class DeleteClassModel {

    protected Context mContext;

    protected JsonCallback<BaseResponseVo> msgRspCallback;

    public DeleteClassModel(Context context, JsonCallback<BaseResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, DeleteClassReqVo requestVo) {
        String json = Convert.toJson(requestVo);

        // The body is the JSON from Convert; tagging with mContext lets OkGo cancel this call with
        // the other requests under that tag.
        OkGo.<BaseResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
