/*
 * Posts a BaseRequestVo as JSON to the given url and passes the StudentResponseVo reply to the
 * JsonCallback given to the constructor.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.resp.StudentResponseVo;

public class StudentDownReqModel {

    protected Context mContext;

    protected JsonCallback<StudentResponseVo> msgRspCallback;

    public StudentDownReqModel(Context context, JsonCallback<StudentResponseVo> msgRspCallback) {
        this.mContext = context;
        this.msgRspCallback = msgRspCallback;
    }

    public void sendDataGet(String url, BaseRequestVo requestVo) {
        String json = Convert.toJson(requestVo);

        // The mContext tag lets OkGo cancel this call together with other requests made under the
        // same Context.
        OkGo.<StudentResponseVo>post(url)
                .tag(mContext)
                .upJson(json)
                .execute(msgRspCallback);
    }
}
