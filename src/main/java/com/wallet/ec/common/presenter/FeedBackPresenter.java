/*
 * Sends feedback in two kinds of calls that the view drives. uploadFeedPhotos sends one image
 * through a separate OkHttpClient and reports back per photo. submitFeedBack posts the text
 * through FeedBackReqModel. The presenter keeps no record of which uploads finished, so the order
 * between uploads and the final submit is left to the view.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.app.Latte;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.config.UrlConfig;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.FeedBackContract;
import com.wallet.ec.common.model.FeedBackReqModel;
import com.wallet.ec.common.vo.req.FeedBackReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Presenter for feedback: each photo is PUT as a file under its upload path (BASE_URL + path,
 * e.g. app/202401/1700000000000/uuid.jpg), then the text is posted with the list of paths. The
 * feedback page is open without login too, so the token is sent only when a user is logged in.
 */
public class FeedBackPresenter extends BasePresenter implements FeedBackContract.Presenter {

    private Context mContext;
    private FeedBackContract.View mView;

    private FeedBackReqModel feedBackReqModel;
    /**
     * A plain client used only for the raw image PUTs.
     */
    private OkHttpClient uploadClient = new OkHttpClient();

    public FeedBackPresenter(FeedBackContract.View view, Context cxt) {
        this.mContext = cxt;
        this.mView = view;
        initModel();
    }

    private void initModel() {
        feedBackReqModel = new FeedBackReqModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                mView.feedBackCallBack(response.body().isSuccess(), response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    @Override
    public void submitFeedBack(FeedBackReqVo reqVo) {
        if (accountManager.getCurrUser() != null) {
            reqVo.token = accountManager.getCurrUser().token;
        }
        feedBackReqModel.sendDataGet(UrlCons.USER_FEED_BACK, reqVo);
    }

    @Override
    public void uploadFeedPhotos(String uploadPath, String localPath) {
        // The URL is BASE_URL and uploadPath joined with no separator added. For example, a
        // BASE_URL ending in a slash plus app/x.jpg gives one valid URL.
        Request request = new Request.Builder().url(UrlConfig.BASE_URL + uploadPath)
                .put(RequestBody.create(MediaType.get("image/jpeg"), new File(localPath))).build();
        // enqueue runs the call off the main thread and delivers both callbacks on an OkHttp
        // worker thread.
        uploadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posted through the main-thread Handler from Latte, because view calls must
                // happen on the UI thread.
                Latte.getHandler().post(() -> mView.uploadPhotosCallBack(false));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Any 2xx status counts as success. The result is read before close, which
                // releases the connection since the body is never consumed.
                final boolean ok = response.isSuccessful();
                response.close();
                Latte.getHandler().post(() -> mView.uploadPhotosCallBack(ok));
            }
        });
    }
}
