package com.common.image.imagepacker;

import android.app.Activity;
import android.widget.ImageView;

/** How the gallery draws a picked picture's thumbnail. */
public interface ImageLoader extends java.io.Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
