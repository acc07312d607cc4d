/*
 * Uploads a DeviceUpdateReqVo: sendDataGet serializes it to JSON and posts it to the given url,
 * and the JsonCallback from the constructor gets a BaseResponseVo.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.DeviceUpdateReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

public class DeviceUpdateReqModel {

    protected Context mContext;

    protected JsonCallback<BaseResponseVo> msgRspCallback;

    public DeviceUpdateReqModel(Context context, JsonCallback<BaseResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, DeviceUpdateReqVo requestVo) {
        String json = Convert.toJson(requestVo);

        // Tagged with mContext, so the call can be cancelled through OkGo along with other
        // requests sharing that Context.
        OkGo.<BaseResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
