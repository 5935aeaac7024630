package com.yt.mall.share.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.yt.mall.AppCoreRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures of views for sharing. */
public class BitmapHelper {

    /** The view drawn at the given size on white. */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Writes the picture as a JPEG into the app's cache and returns the file. */
    public static File saveBitmap(Bitmap bitmap) throws IOException {
        File dir = new File(AppCoreRuntime.context.getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
