/*
 * Posts a BaseRequestVo as JSON to the given url and passes the ExamDownRspVo reply to the
 * JsonCallback supplied at construction.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.resp.ExamDownRspVo;

public class ExamDownReqModel {

    protected Context mContext;

    protected JsonCallback<ExamDownRspVo> msgRspCallback;

    public ExamDownReqModel(Context context, JsonCallback<ExamDownRspVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, BaseRequestVo requestVo) {
        String json = Convert.toJson(requestVo);

        // The generic type must match the callback's type, ExamDownRspVo, since execute takes a
        // callback of the request's type.
        OkGo.<ExamDownRspVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
