/*
 * Flies a tapped packet from a given corner toward a fixed point near the top-left of the view
 * while shrinking it to a fifth of its size over half a second. init loads the image by URL with a
 * fallback, bakes the given rotation into a new bitmap, crops its centre, and starts an animator
 * whose updates move and resize dstRect. draw paints until the animator's end sets isOver, and
 * stop ends it early.
 */
package com.zalrerio.redrain.view.myanim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zalrerio.redrain.R;
import com.zalrerio.redrain.view.BezierTypeEvaluator2;
import com.zalrerio.redrain.view.myview.HSpriteResource;
import com.yt.utils.ResourceUtil;

public class MFlySprite extends MBaseSprite {

    PointF startPoint;

    PointF endPoint;

    /**
     * Current on-screen square, rewritten on every animator update.
     */
    RectF dstRect;

    /**
     * Centre crop of the rotated bitmap. It stays null when rotation adds no width.
     */
    Rect srcRect;

    public MFlySprite(int pWidth, int pHeight, SpriteInfo info) {
        super(pWidth, pHeight);
        init(info);
    }

    private void init(SpriteInfo info) {

        width = height = dp2px(87);

        startPoint = new PointF();
        endPoint = new PointF();
        PointF controlPoint = new PointF();

        // 初始状态
        startPoint.x = info.x;
        // Start corner taken from info, in pixels. The path ends at (15dp, 75dp).
        startPoint.y = info.y;
        // 结束状态
        endPoint.x = dp2px(15);
        endPoint.y = dp2px(75);

        // The control point sits at the corner made by the end x and the start y. It is passed to
        // the evaluator to shape the path.
        controlPoint.x = endPoint.x;
        controlPoint.y = startPoint.y;

        Drawable drawable = HSpriteResource.getDrawable(info.imageUrl);
        // Falls back to the bundled packet image when nothing is found for the URL.
        if (drawable == null) {
            drawable = ResourceUtil.getDrawable(R.drawable.redp_red2);
        }
        // The cast requires a BitmapDrawable; any other drawable type throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(info.rotation);
        // Filtering smooths the rotated pixels. The result grows to fit the turned image; for
        // example, a 100x100 bitmap turned 45 degrees comes back about 141 pixels wide.
        srcBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // the rotated bitmap is larger; crop its centre back to the original size
        int change = srcBmp.getWidth() - bitmap.getWidth();
        // With change 41, rx is 20 and srcRect is (20, 20, 120, 120). The same offset is used on
        // both axes because only widths are compared. At 0 degrees change is 0, srcRect stays
        // null, and draw uses the whole bitmap.
        if (change > 0) {
            int rx = change/2;
            srcRect = new Rect(rx, rx, rx + bitmap.getWidth(), rx + bitmap.getHeight());
        }
        dstRect = new RectF();
        dstRect.left = startPoint.x;
        dstRect.top = startPoint.y;
        dstRect.right = dstRect.left + width;
        dstRect.bottom = dstRect.top + height;

        // Animates from startPoint to endPoint through BezierTypeEvaluator2 built with the control
        // point.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierTypeEvaluator2(controlPoint), startPoint, endPoint);
        // 计算贝塞尔路线，更新红包的坐标并逐渐缩小
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                // The side shrinks with the animator's fraction, from full width at 0 to 20
                // percent at 1; a width of 261 pixels ends at 52. Both sides use w, so the packet
                // stays square.
                int w = (int) (width * (1f - fraction*0.8f));
                dstRect.left = pointF.x;
                dstRect.top = pointF.y;
                dstRect.right = dstRect.left + w;
                dstRect.bottom = dstRect.top + w;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A normal end hides the sprite.
                isOver = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // No interpolator is set, so ValueAnimator's default accelerate-decelerate timing applies.
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isOver && srcBmp != null) {
            canvas.save();
            // Scales srcRect, or the whole bitmap when srcRect is null, into the shrinking
            // dstRect.
            canvas.drawBitmap(srcBmp, srcRect, dstRect, paint);
            canvas.restore();
        }
    }

    /**
     * Empty; nothing is reset.
     */
    public void reset() {

    }

    /**
     * Hides the sprite at once; the animator is not cancelled.
     */
    @Override
    public void stop() {

        isOver = true;
    }
}
