package com.common.image.imageloader.transform;

import android.content.res.Resources;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Rounds all four corners of an image by a radius given in dp. */
public class GlideRoundTransform extends RoundedCorners {

    public GlideRoundTransform(int radiusDp) {
        super(Math.max(1, (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density + 0.5f)));
    }
}
