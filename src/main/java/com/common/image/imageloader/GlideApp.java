/*
 * Each with overload passes its host to Glide.with and wraps the RequestManager Glide returns in a
 * new GlideRequests. Callers therefore use the app's wrapper, and the lifecycle binding still
 * follows the host type.
 */
package com.common.image.imageloader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/** Entry to Glide for the app: GlideApp.with(host) gives the GlideRequests bound to that host's lifecycle. */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // For a plain Context, Glide binds to its activity when it finds one and otherwise to the
        // application lifecycle.
        return new GlideRequests(Glide.with(context));
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return new GlideRequests(Glide.with(activity));
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return new GlideRequests(Glide.with(activity));
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return new GlideRequests(Glide.with(fragment));
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // For a view, Glide binds to the fragment or activity that holds the view.
        return new GlideRequests(Glide.with(view));
    }
}
