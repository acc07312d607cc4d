package com.wallet.core.http.callback;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * JSON conversion with one shared Gson: request VOs to JSON, replies to their VO types.
 */
public class Convert {
    /**
     * One Gson instance serves all calls. Gson is thread-safe, so concurrent requests can share
     * it.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as lists keep their element type.
     */
    public static <T> T fromJson(Reader json, Type type) {
        return GSON.fromJson(json, type);
    }
}
