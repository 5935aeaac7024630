/*
 * Rotates a page 90 degrees per unit of position about a vertical axis at its right edge for
 * negative positions and its left edge otherwise, pivoting at mid height.
 */
package com.yt.widgets.banner.transformer;

import android.view.View;

/**
* 立方体旋转
*/
public class CubeOutTransformer extends ABaseTransformer {

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }
}
