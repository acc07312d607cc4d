// Stand-in for OkGo (com.lzy.net:okgo, not served by Maven Central): the members this app calls,
// doing real HTTP over OkHttp 3.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.Request;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the client is built with the instance. */
    public OkGo init(Application app) {
        return this;
    }

    public static <T> Request<T> get(String url) {
        return new Request<>(INSTANCE.client, "GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>(INSTANCE.client, "POST", url);
    }
}
