/*
 * Posts a BaseRequestVo, converted to JSON by Convert, to the given url, and the constructor's
 * JsonCallback gets the reply parsed as DeviceResponseVo.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.resp.DeviceResponseVo;

/**
 *
 * 询问硬件设备信息
 */
public class DeviceReqModel {

    protected Context mContext;

    protected JsonCallback<DeviceResponseVo> msgRspCallback;

    public DeviceReqModel(Context context, JsonCallback<DeviceResponseVo> msgRspCallback) {
        mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, BaseRequestVo requestVo) {
        String json = Convert.toJson(requestVo);

        // The request runs asynchronously; sendDataGet returns at once and the result reaches only
        // msgRspCallback, under the mContext tag.
        OkGo.<DeviceResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
