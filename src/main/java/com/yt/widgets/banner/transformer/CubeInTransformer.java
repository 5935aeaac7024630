/*
 * Rotates a page -90 degrees per unit of position about a vertical axis at its left edge for
 * positive positions, and at its right edge otherwise.
 */
package com.yt.widgets.banner.transformer;

import android.view.View;

/**
 * 立方体旋转
 *
 */

public class CubeInTransformer extends ABaseTransformer {

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }
}
