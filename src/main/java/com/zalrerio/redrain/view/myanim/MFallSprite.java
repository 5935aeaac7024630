/*
 * Moves one tappable falling packet from just above the drawing area to just below it. init picks
 * a random start column, end column, tilt and duration, then starts an animator whose updates move
 * dstRect. draw paints the packet until isOver is set. When isContains reports a hit, click spawns
 * follow-up sprites through MSpriteManager according to score, reports positive scores to
 * HSpriteManager, and marks the packet finished.
 */
package com.zalrerio.redrain.view.myanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zalrerio.redrain.R;
import com.zalrerio.redrain.view.myview.HSpriteManager;
import com.zalrerio.redrain.view.myview.PointEvaluator;
import com.yt.mall.AppCoreRuntime;

import java.util.Random;

public class MFallSprite extends MBaseSprite{

    /**
     * Endpoints of the fall, fixed in init and read by both positioning paths.
     */
    private volatile PointF startPoint;

    private volatile PointF endPoint;

    /**
     * Random tilt from 0 to 179 degrees. It is not used when drawing here and only passes to the
     * fly sprite on click.
     */
    private float rotation;

    private PointEvaluator pointEvaluator;

    private AccelerateDecelerateInterpolator interpolator;

    private RectF dstRect;

    /**
     * Elapsed milliseconds for the step-driven updatePosition(). It is advanced only there.
     */
    private long playTime;

    /**
     * Decides what click spawns: 0, positive, or negative.
     */
    private int score = 1;

    private String imageUrl;

    public MFallSprite(int pWidth, int pHeight, SpriteInfo info) {
        super(pWidth, pHeight);
        init(info);
    }

    private void init(SpriteInfo spriteInfo) {
        // Marks this sprite as one that takes taps, unlike the base default.
        clickable = true;
        score = spriteInfo.score;
        imageUrl = spriteInfo.imageUrl;
        Random random = new Random();
        rotation = random.nextInt(180);
        pointEvaluator = new PointEvaluator();
        interpolator = new AccelerateDecelerateInterpolator();

        // 红包图片
        width = height = dp2px(87);
        // Width and height are set just above to 87dp. The start and end x values are drawn from
        // [0, pWidth - width), so the packet stays within the width; this needs pWidth > width,
        // because Random.nextInt throws for a bound of zero or less. A start y of -height hides
        // the packet just above the top edge, and an end y of pHeight is just below the bottom.
        dstRect = new RectF();
        // 初始状态
        startPoint = new PointF(random.nextInt(pWidth - width), -height);
        // 结束状态
        endPoint = new PointF(random.nextInt(pWidth - width), pHeight);

        // Places the packet at its start before the first animator update.
        dstRect.left = startPoint.x;
        dstRect.top = startPoint.y;
        dstRect.right = dstRect.left + width;
        dstRect.bottom = dstRect.top + height;
        // Every packet uses the same bundled image here. imageUrl is only handed on to the fly
        // sprite.
        srcBmp = BitmapFactory.decodeResource(AppCoreRuntime.context.getResources(), R.drawable.redp_red2);
        ValueAnimator animator = genBezierAnimator();
        // Random duration from 2500 to 3499 ms, so packets fall at different speeds.
        animator.setDuration(random.nextInt(1000) + 2500);
        animator.start();
    }

    public ValueAnimator genBezierAnimator() {
        // Interpolates between the start and end points with PointEvaluator. Each update moves
        // dstRect, and the end sets isOver.
        ValueAnimator animator = ValueAnimator.ofObject(pointEvaluator, startPoint, endPoint);
        // 计算贝塞尔路线，更新红包的坐标
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                updatePosition(pointF);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A packet that reaches the bottom untouched finishes here without spawning
                // anything.
                isOver = true;
            }
        });
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Empty; nothing is reset.
     */
    public void reset() {
    }

    /**
     * Hit test against the packet's current position, with each query logged.
     */
    @Override
    public boolean isContains(float x, float y) {
        Log.d("POINTXX", "x:" + x + " y:" + y + " destRect:" + dstRect.toString());
        // Strict comparisons, so a point exactly on an edge misses.
        return dstRect.left < x && x < dstRect.right && dstRect.top < y && y < dstRect.bottom;
    }

    @Override
    public void click() {
        // The packet's top-left corner, truncated to whole pixels, anchors every effect spawned
        // below except addBoom.
        int x = (int) dstRect.left;
        int y = (int) dstRect.top;
        // Score 0 gives only the second explosion at the packet. A positive score gives a fly
        // sprite plus a popup for 1, 2 or 3, and the score is reported; for example, score 2 adds
        // addScore2 and calls updateScore(2). Scores above 3 get no popup but are still reported.
        // A negative score gives the full-width explosion.
        if (score == 0) {
            MSpriteManager.getInstance().addBoom2(x, y);
        }else if (score > 0) {
            MSpriteManager.getInstance().addFlySprite(x, y, rotation, imageUrl);
            if (score == 1) {
                MSpriteManager.getInstance().addScore1(x, y);
            }else if (score == 2) {
                MSpriteManager.getInstance().addScore2(x, y);
            }else if (score == 3) {
                MSpriteManager.getInstance().addScore3(x, y);
            }
            HSpriteManager.getInstance().updateScore(score);
        }else {
            MSpriteManager.getInstance().addBoom();
        }

        // Marks the packet finished so it is not drawn again. Its animator keeps running until it
        // ends.
        stop();
    }

    /**
     * Only sets the flag; the animator is not cancelled.
     */
    public void stop() {
        isOver = true;
    }

    /**
     * Keeps the packet's size and moves its top-left corner to the evaluated point.
     */
    public void updatePosition(PointF point) {
        dstRect.left = point.x;
        dstRect.top = point.y;
        dstRect.right = dstRect.left + width;
        dstRect.bottom = dstRect.top + height;
        Log.d("Point:", "x:" + dstRect.left + " -y:" + dstRect.top);
    }

    /**
     * Step-driven positioning that advances 33 ms per call instead of relying on the animator,
     * always over 2500 ms. The 77th call sees playTime 2508, sets isOver, and still positions the
     * packet using a fraction just over 1.
     */
    public void updatePosition() {
        if (playTime > 2500) {
            isOver = true;
        }
        float fraction = playTime / 2500f;
        float value = interpolator.getInterpolation(fraction);
        PointF point = pointEvaluator.evaluate(value,  startPoint, endPoint);
        dstRect.left = point.x;
        dstRect.top = point.y;
        dstRect.right = dstRect.left + width;
        dstRect.bottom = dstRect.top + height;

        // A 33 ms step is close to 30 calls per second.
        playTime += 33;
        Log.d("Point:", "x:" + dstRect.left + " -y:" + dstRect.top);
    }

    @Override
    public void draw(Canvas canvas) {
        // Paints nothing once the packet has been tapped, stopped or has landed.
        if (!isOver && srcBmp != null) {
            canvas.save();
            canvas.drawBitmap(srcBmp, null, dstRect, paint);
            canvas.restore();
        }
    }

}
