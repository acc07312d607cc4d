// Stand-in for OkGo's request builder: tag, JSON body, async execute on OkHttp's threads with the
// callbacks on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class Request<T> {
    private final OkHttpClient client;
    private final String method;
    private final okhttp3.Request.Builder builder;
    private RequestBody body;

    public Request(OkHttpClient client, String method, String url) {
        this.client = client;
        this.method = method;
        this.builder = new okhttp3.Request.Builder().url(url);
    }

    public Request<T> tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public Request<T> upJson(String json) {
        body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call = client.newCall(builder.method(method, body).build());
        main.post(callback::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(null, -1, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    // Any code outside 200–299 goes to onError in this stub; the library fails
                    // only 404 and codes of 500 and up, and passes other codes on to
                    // convertResponse.
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + r.message());
                    deliver(callback.convertResponse(r), r.code(), null);
                } catch (Throwable t) {
                    deliver(null, response.code(), t);
                }
            }

            private void deliver(T result, int code, Throwable error) {
                main.post(() -> {
                    if (call.isCanceled()) return;
                    Response<T> res = new Response<>(result, code, error);
                    if (error == null) callback.onSuccess(res); else callback.onError(res);
                    callback.onFinish();
                });
            }
        });
    }
}
