/*
 * Decodes the file at path to width x height and centre-crops it into the view. The request is
 * bound to the activity's lifecycle.
 */
package com.common.image.imagepacker;

import android.app.Activity;
import android.widget.ImageView;

import com.common.image.imageloader.GlideApp;

import java.io.File;

/** Draws gallery thumbnails from local files with Glide. */
public class DefaultGlideImageLoder implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideApp.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }
}
