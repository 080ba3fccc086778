/*
 * Subclasses Glide's RequestOptions so the static factory and each override return GlideOptions,
 * keeping a chain such as centerCropTransform().placeholder(d).error(d) typed without casts at the
 * caller.
 */
package com.solritor.base2app.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide's request options, typed so that chained calls keep this class.
 */
public final class GlideOptions extends RequestOptions {

    @NonNull
    public static GlideOptions centerCropTransform() {
        return new GlideOptions().centerCrop();
    }

    @NonNull
    @Override
    public GlideOptions centerCrop() {
        // The cast relies on the parent returning an options object of this runtime class; the
        // other overrides rely on the same.
        return (GlideOptions) super.centerCrop();
    }

    @NonNull
    @Override
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @NonNull
    @Override
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }
}
