/*
 * Plays a score popup as a flipbook of 49 drawable frames at a fixed spot, then hides itself. The
 * constructor builds a 200dp square from the given top-left corner and starts a ValueAnimator at
 * once. Each update loads the matching frame into the inherited srcBmp. draw paints whatever
 * srcBmp holds until the animator's end sets isOver.
 */
package com.zalrerio.redrain.view.myanim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.io.IOException;
import java.io.InputStream;

import com.yt.mall.AppCoreRuntime;

public class MAddScore1Sprite extends MBaseSprite {
    /**
     * Target area in pixels, set once in init and never moved, so the popup stays where it was
     * spawned.
     */
    Rect dstRect;

    public MAddScore1Sprite(int pWidth, int pHeight, int x, int y) {
        super(pWidth, pHeight);
        init(x, y);
    }

    private void init(int x, int y) {

        dstRect = new Rect();
        dstRect.left = x;
        dstRect.top = y;
        dstRect.right = dstRect.left + dp2px(200);
        dstRect.bottom = dstRect.top + dp2px(200);

        // Steps the frame index from 0 to 48 inclusive over two seconds. The eased interpolator
        // makes the index change slowly near both ends, so early and late frames stay on screen
        // longer. An index can repeat or be skipped depending on how often the animator fires.
        ValueAnimator animator = ValueAnimator.ofInt(0, 48);
        animator.setDuration(2000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // frame resources use a two-digit index
                String str = "";
                // Pads single digits, so index 5 builds "add1_00005" while index 12 builds
                // "add1_00012".
                if (value < 10) {
                    str = "0" + value;
                }else {
                    str += value;
                }
                // A name with no drawable yields id 0, and openRawResource then throws
                // Resources.NotFoundException, which is unchecked and outside the IOException
                // catch.
                int id = AppCoreRuntime.context.getResources().getIdentifier("add1_000" + str,
                        "drawable", AppCoreRuntime.context.getPackageName());
                try (InputStream is = AppCoreRuntime.context.getResources().openRawResource(id)) {
                    // Swaps the bitmap that draw reads, so the next paint shows the newest frame.
                    // A failed decode returns null, and draw skips painting until a later frame
                    // decodes.
                    srcBmp = BitmapFactory.decodeStream(is);
                } catch (IOException ignored) {
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a normal end sets isOver. A cancel leaves it false.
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
        // Paints nothing before the first frame arrives or after the animation has ended.
        if (!isOver && srcBmp != null) {
            canvas.save();
            // A null source rectangle scales the whole frame into dstRect.
            canvas.drawBitmap(srcBmp, null, dstRect, paint);
            canvas.restore();
        }
    }

    /**
     * Does nothing; the sprite finishes only when its animator ends.
     */
    @Override
    public void stop() {

    }
}
