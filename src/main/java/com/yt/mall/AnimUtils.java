/*
 * Expands or collapses a view by animating its layout height or width. Both public methods build a
 * ValueAnimator through createDropAnimator, whose update listener writes each animated int into
 * the view's LayoutParams; openAnim makes the view visible first, while closeAnimate sets it to
 * GONE once the animation ends.
 */
package com.yt.mall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.yt.utils.DisplayUtil;

public class AnimUtils {

    public static void openAnim(View view, boolean isVertical) {
        view.setVisibility(View.VISIBLE);
        // Vertical opening targets the current measured height; if the view has not been laid out
        // yet this is 0 and nothing grows.
        final int height = view.getHeight();
        final int width = view.getWidth();
        // Horizontal target is display width minus twice 35dp and another 5dp, while closeAnimate
        // starts from width minus only twice 35dp, so the two ranges differ by about 5dp.
        int displayWidth = DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(35f) * 2 - DisplayUtil.dip2px(5f);
        Animator animator = createDropAnimator(view, isVertical, 0, isVertical ? height : displayWidth);
        animator.start();
    }

    public static void closeAnimate(final View view, boolean isVertical) {
        final int height = view.getHeight();
        int displayWidth = DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(35f) * 2;

        Animator animator = createDropAnimator(view, isVertical, isVertical ? height : displayWidth, DisplayUtil.dip2px(0f));
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator arg0) {

                view.setVisibility(View.GONE);
            }
        });

        animator.start();
    }

    private static ValueAnimator createDropAnimator(final View view, final boolean isVertical, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (Integer) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (isVertical) {
                    layoutParams.height = value;
                } else {
                    layoutParams.width = value;
                }
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

}
