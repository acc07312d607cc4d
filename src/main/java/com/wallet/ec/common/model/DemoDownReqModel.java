/*
 * Downloads whatever the given url returns with an OkGo GET tagged by the stored Context; the
 * FileCallback from the constructor saves it and receives the resulting File.
 */
package com.wallet.ec.common.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

/**
 *
 * 下载示例模板文件
 */
public class DemoDownReqModel {

    protected Context mContext;

    protected FileCallback msgFileCallback;

    public DemoDownReqModel(Context context, FileCallback msgFileCallback) {
        this.mContext = context;
        this.msgFileCallback = msgFileCallback;
    }

    public void downLoadDemo(String url) {
        OkGo.<File>get(url)
                .tag(mContext)
                .execute(msgFileCallback);
    }
}
