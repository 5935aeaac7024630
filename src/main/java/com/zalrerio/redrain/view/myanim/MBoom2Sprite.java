/*
 * Plays the second explosion effect: 29 drawable frames in a 200dp square whose top-left corner is
 * the given point. init starts the animator. Each update decodes the current frame into srcBmp,
 * and draw paints it until the end callback sets isOver.
 */
package com.zalrerio.redrain.view.myanim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.yt.mall.AppCoreRuntime;

public class MBoom2Sprite extends MBaseSprite {

    /**
     * Fixed target square in pixels. MFallSprite spawns this effect at its own top-left corner, so
     * the two corners line up.
     */
    Rect dstRect;

    public MBoom2Sprite(int pWidth, int pHeight, int x, int y) {
        super(pWidth, pHeight);
        init(x, y);
    }

    private void init(int x, int y) {
        dstRect = new Rect();
        dstRect.left = x;
        dstRect.top = y;
        dstRect.right = dstRect.left + dp2px(200);
        dstRect.bottom = dstRect.top + dp2px(200);

        // Indices 0 to 28 inclusive over 1160 ms, about 40 ms per frame on average. The eased
        // timing holds the first and last frames longer.
        ValueAnimator animator = ValueAnimator.ofInt(0, 28);
        animator.setDuration(1160);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // frame resources use a two-digit index
                String str = "";
                // Pads single digits, so index 4 builds "boom2_00004" and index 21 builds
                // "boom2_00021".
                if (value < 10) {
                    str = "0" + value;
                }else {
                    str += value;
                }
                int id = AppCoreRuntime.context.getResources()
                        .getIdentifier("boom2_000" + str, "drawable",
                                AppCoreRuntime.context.getPackageName());
                // decodeResource returns null when the frame cannot be opened or decoded, and draw
                // then skips painting. Each update replaces srcBmp with a newly decoded bitmap.
                srcBmp = BitmapFactory.decodeResource(AppCoreRuntime.context.getResources(), id);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A normal end hides the effect. Cancelling leaves isOver unchanged.
                isOver = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws only between the first decoded frame and the end of the animation.
        if (!isOver && srcBmp != null) {
            canvas.save();
            // A null source rectangle scales the whole frame into dstRect.
            canvas.drawBitmap(srcBmp, null, dstRect, paint);
            canvas.restore();
        }
    }

    /**
     * No-op; the sprite ends with its animator.
     */
    @Override
    public void stop() {

    }
}
