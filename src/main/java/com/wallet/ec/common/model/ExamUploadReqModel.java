/*
 * Sends a ResultUploadReqVo as a JSON POST body to the given url; the constructor's JsonCallback
 * receives the BaseResponseVo answer.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.ResultUploadReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

public class ExamUploadReqModel {

    protected Context mContext;

    protected JsonCallback<BaseResponseVo> msgRspCallback;

    public ExamUploadReqModel(Context context, JsonCallback<BaseResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, ResultUploadReqVo requestVo) {
        String json = Convert.toJson(requestVo);

        // Execution is asynchronous, so the server's answer or a network failure reaches only
        // msgRspCallback, not the caller of sendDataGet.
        OkGo.<BaseResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
