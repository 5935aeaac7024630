/*
 * Shows and hides a view by animating one layout dimension between 0 and 320 dp, writing each
 * frame's value into the view's layout params. Both public methods pass false to
 * createDropAnimator, so the width is what changes.
 */
package com.yt.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimUtils {

    public static void openAnim(View curLayout) {
        // The view is made visible before the animation starts, so its growth from 0 can be seen.
        curLayout.setVisibility(View.VISIBLE);
        ValueAnimator dropAnimator = createDropAnimator(curLayout, false, 0, DisplayUtil.dip2px(320.0F));//这里可以设置View展开的高度。还是比较方便的，方便改动
        dropAnimator.start();
    }

    public static void closeAnimate(final View curLayout) {
        curLayout.getHeight();
        ValueAnimator va = createDropAnimator(curLayout, false, DisplayUtil.dip2px(320.0F), DisplayUtil.dip2px(0.0F));
        // GONE is set only when the animation ends, so the view first shrinks on screen and then
        // stops taking space.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                curLayout.setVisibility(View.GONE);
            }
        });
        va.start();
    }

    /**
     * 参数的含义： target:当前View isVertical:true 时改变高度，false 时改变宽度 start/end:起止尺寸
     */
    private static ValueAnimator createDropAnimator(final View target, final boolean isVertical, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                // This expects the view to already have layout params. setLayoutParams requests a
                // new layout with the updated size.
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                if (isVertical) {
                    layoutParams.height = value;
                } else {
                    layoutParams.width = value;
                }
                target.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

}
