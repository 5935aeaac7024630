/*
 * Shrinks a page's width by the size of its position (0.3 or -0.3 gives 0.7), pinned at the left
 * edge for negative positions and the right otherwise.
 */
package com.yt.widgets.banner.transformer;

import android.view.View;

/**
 * IMAGE手风琴效果
 *
 */

public class AccordionTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }

}
