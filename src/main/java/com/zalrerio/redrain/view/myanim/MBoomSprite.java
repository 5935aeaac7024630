/*
 * Plays the full-width explosion: 21 drawable frames stretched across a band 200dp tall, centred
 * vertically in the drawing area. init starts the animator. Each update loads the current frame
 * into srcBmp, and draw paints it until the end callback sets isOver.
 */
package com.zalrerio.redrain.view.myanim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import com.yt.mall.AppCoreRuntime;

public class MBoomSprite extends MBaseSprite {

    /**
     * Band spanning the whole width and centred vertically. It is fixed once computed.
     */
    private Rect dstRect;

    public MBoomSprite(int pWidth, int pHeight) {
        super(pWidth, pHeight);
        init();
    }

    private void init() {
        dstRect = new Rect();
        dstRect.left = 0;
        // Centres the 200dp band on the vertical midpoint. With pHeight 1920 and density 3.0, the
        // top is 960 - 300 = 660 and the bottom is 1260.
        dstRect.top = pHeight/2 - dp2px(100);
        dstRect.right = pWidth;
        dstRect.bottom = dstRect.top + dp2px(200);

        // 21 indices, 0 to 20, over 903 ms at a linear rate, about 43 ms per frame.
        ValueAnimator animator = ValueAnimator.ofInt(0, 20);
        animator.setDuration(903);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // frame resources use a two-digit index
                String str = "";
                // Two-digit index: 9 builds "boom_00009" and 20 builds "boom_00020".
                if (value < 10) {
                    str = "0" + value;
                }else {
                    str += value;
                }
                int id = AppCoreRuntime.context.getResources()
                        .getIdentifier("boom_000" + str, "drawable",
                                AppCoreRuntime.context.getPackageName());
                // Decodes a fresh bitmap on every update. A frame that cannot be decoded gives
                // null, and draw skips painting it.
                srcBmp = BitmapFactory.decodeResource(AppCoreRuntime.context.getResources(), id);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a normal end hides the effect.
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
        // Nothing is painted before the first frame decodes or after the end.
        if (!isOver && srcBmp != null) {
            canvas.save();
            // The frame is scaled to the full band, so its aspect ratio follows the screen width.
            canvas.drawBitmap(srcBmp, null, dstRect, paint);
            canvas.restore();
        }
    }

    /**
     * Empty; this effect finishes only through its animator.
     */
    @Override
    public void stop() {

    }
}
