/*
 * Scales a page about its center and shifts it right: a full width per unit of positive position,
 * and a quarter width per unit otherwise.
 */
package com.yt.widgets.banner.transformer;

import android.view.View;

/**
 * IMAGE 前景到背景的缩小效果
 *
 */

public class ForegroundToBackgroundTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float height = view.getHeight();
        final float width = view.getWidth();
        final float scale = min(position > 0 ? 1f : Math.abs(1f + position), 0.5f);

        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(width * 0.5f);
        view.setPivotY(height * 0.5f);
        // On a 400-pixel page, 0.4 gives 160 and -0.4 gives 40.
        view.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
    }
}
