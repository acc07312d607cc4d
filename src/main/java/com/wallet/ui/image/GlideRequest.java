/*
 * Subclass of Glide's RequestBuilder that adds no behaviour. Requests built here keep the same
 * typed result as RequestBuilder.
 */
package com.wallet.ui.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * GlideRequests建立的请求，类型与RequestBuilder相同
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private constructor, so only classes in this package can create requests. All four
     * arguments pass unchanged to RequestBuilder.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
