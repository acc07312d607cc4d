package com.wallet.core.http.callback;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the reply body into T with Gson. T is read from the subclass's generic superclass, so
 * callers create it as an anonymous class: new JsonCallback<LoginResponseVo>() {...}.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // T comes from the direct superclass only. A raw JsonCallback, or a subclass of a
        // subclass, gives no ParameterizedType here and the cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Consumes the body stream, so the body cannot be read again afterwards.
        return Convert.fromJson(response.body().charStream(), type);
    }
}
