/*
 * Static helpers that load an image into a view through Glide. One loads remote URLs with an error
 * fallback and full disk caching; the other loads local models decoded as a bitmap, with no disk
 * caching and no animation.
 */
package com.wallet.ui.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    public static void loadImage(Context context,String url, int defaultResId, AppCompatImageView imageView){

        // defaultResId is shown only when the load fails.
        Glide.with(context)
                .load(url)
                .error(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    public static void loadLocalImage(Context context, Object res, ImageView imageView){

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asBitmap().load(res).apply(options).load(res).into(imageView);
    }

}
