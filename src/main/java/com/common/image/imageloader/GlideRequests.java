package com.common.image.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * The app's request manager for one lifecycle (activity, fragment or view): starts loads and
 * pauses or resumes them. It hands everything to Glide's RequestManager for that lifecycle.
 */
public class GlideRequests {
    private final RequestManager manager;

    GlideRequests(RequestManager manager) {
        this.manager = manager;
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return manager.load(model);
    }

    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return manager.asBitmap();
    }

    @NonNull
    public RequestBuilder<GifDrawable> asGif() {
        return manager.asGif();
    }

    public void clear(@NonNull View view) {
        manager.clear(view);
    }

    public boolean isPaused() {
        return manager.isPaused();
    }

    public void pauseAllRequests() {
        manager.pauseAllRequests();
    }

    public void pauseRequests() {
        manager.pauseRequests();
    }

    public void resumeRequests() {
        manager.resumeRequests();
    }
}
