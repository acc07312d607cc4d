/*
 * Narrows Glide's RequestManager so that each request-starting call returns the app's GlideRequest
 * type instead of the library's RequestBuilder, which keeps chained option calls typed to the
 * generated API. as() is the single place a GlideRequest is built. The other as and load overrides
 * call the superclass and cast the result; the cast holds because the superclass builds its
 * requests through as(). The default-option methods return this manager cast back to GlideRequests
 * so configuration calls can be chained, and setRequestOptions makes sure the stored defaults are
 * GlideOptions.
 */
package com.wallet.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode treeNode,
                  @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType>
    as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed request starts here: it wraps the owning Glide instance, this manager and
        // its context with the requested resource class. The casts in the methods below are
        // therefore casts of objects this method made.
        return new GlideRequest<>(glide, this, resourceClass,
                context);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Merges the given options into the current defaults, unlike setDefaultRequestOptions,
        // which replaces them. The superclass returns this manager, so the cast cannot fail.
        return (GlideRequests) super.applyDefaultRequestOptions(
                requestOptions);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Replaces the current defaults outright and returns this manager for chaining.
        return (GlideRequests) super.setDefaultRequestOptions(
                requestOptions);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        // The listener joins the defaults that requests started from this manager carry.
        return (GlideRequests) super.addDefaultRequestListener(
                requestListener);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Plain RequestOptions are copied onto a fresh GlideOptions so the stored defaults always
        // have the generated options type. Options already of that type are stored as given.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions()
                    .apply(requestOptions));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Decodes into a Bitmap rather than the default Drawable; like the other as and load
        // overrides, it only narrows the return type.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("ConstantConditions")
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @SuppressWarnings("ConstantConditions")
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        // The id may name a drawable or a raw resource, as its annotations allow.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    @CheckResult
    @NonNull
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Kept only to match the deprecated superclass overload; Uri or String models avoid the
        // deprecation.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Catch-all for any model type; the typed overloads above only narrow the compile-time
        // choice.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // Yields the cached source File rather than a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // Same as downloadOnly, but with the model already set.
        return (GlideRequest<File>) super.download(model);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }
}
