package com.yt.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Image-server URL rewriting (webp at a given width) and view snapshots. */
public final class MakeImageUtil {
    private static final String[] IMAGE_HOSTS = {"aliyuncs.com", "static.cdn-one.example", "pics.cdn-one.example",
            "img.cdn-two.example", "staticonline.example", "picserver.example", "img.imagecdn.example"};

    private MakeImageUtil() {
    }

    private static String path(String url) {
        int q = url.indexOf('?');
        return (q >= 0 ? url.substring(0, q) : url).toLowerCase(Locale.ROOT);
    }

    public static boolean isGif(String url) {
        return url != null && path(url).endsWith(".gif");
    }

    public static boolean isWebpUrl(String url) {
        return url != null && path(url).contains(".webp");
    }

    /**
     * For the image servers: "@.webp", or "@{width}w.webp" when a width is given. A webp URL only
     * gets the width; GIFs and other hosts are left as they are.
     */
    public static String convertWebp(String url, String width) {
        if (url == null || isGif(url)) return url;
        if (isWebpUrl(url)) {
            return TextUtils.isEmpty(width) ? url : url + "@" + width + "w";
        }
        for (String host : IMAGE_HOSTS) {
            if (url.contains(host)) {
                return url + (TextUtils.isEmpty(width) ? "@.webp" : "@" + width + "w.webp");
            }
        }
        return url;
    }

    /** Draws the view at its laid-out size, or measured unbounded when it has none yet. */
    public static Bitmap convertViewToBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
