/*
 * Writes a bitmap into the shared pictures collection through the content resolver: an entry named
 * IMG_ plus the current milliseconds is inserted first, then the JPEG bytes are streamed into the
 * URI it returns.
 */
package com.common.image.imagepacker.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /** Saves the bitmap as a JPEG into the pictures collection; answers whether it was written. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert yields null when the provider refuses the entry, so false is returned before any
        // stream is opened.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // Quality 90 of 100; a null stream counts as a failed write, and try-with-resources
            // closes the stream once the write is done.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
