/*
 * A bitmap transformation whose pixel radius is fixed in the constructor. equals, hashCode and the
 * disk-cache key all depend on ID and that radius, so Glide keeps images rounded with different
 * radii apart.
 */
package com.common.image.imageloader.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** Rounds all four corners of an image by a radius given in dp. */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.common.image.imageloader.transform.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(int radiusDp) {
        // Converts dp to px with rounding and a floor of 1, using the system density rather than a
        // view's density. For example, 5dp at density 2.75 is 13.75 + 0.5 = 14.25, which gives 14.
        // 0dp gives 1.
        radius = Math.max(1, (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density + 0.5f));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID and the radius, written as four bytes, form the key. Changing either makes Glide
        // transform again instead of reusing a cached result.
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
