/*
 * Drops one tappable image from above the parent to its bottom edge and reacts to a tap according
 * to its score. drawView takes a pooled or new ImageView, tags it with this sprite and starts the
 * fall; a positive score flies the image to a fixed point while shrinking, zero calls addBoom2 and
 * removes it, and a negative score clears every tagged sprite in the parent. Each path returns the
 * view to HSpriteResource's ImageView queue, so setImageUrl and setScore must run before drawView.
 */
package com.zalrerio.redrain.view.myview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.redrain.view.BezierTypeEvaluator2;
import com.zalrerio.redrain.view.myanim.MSpriteManager;
import com.yt.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class HFallSpriteGo extends HBaseSprite {
    /**
     * Square side of the image, 87 dp in pixels; it also keeps the random start and end inside the
     * parent's width.
     */
    protected int drawableWidth, drawableHeight;
    private int score = 1;//0 瘟疫，1,2,3分
    /**
     * Degrees, picked in 0..179 by setScore and applied in drawView.
     */
    protected int initRotation = 0;

    protected String imageUrl;

    protected ValueAnimator moveAnimator;
    protected AnimatorSet flyAnimator;
    protected RelativeLayout.LayoutParams layoutParams;
    protected ImageView imageView;

    public HFallSpriteGo(Context context, ViewGroup viewGroup, int pW, int pH) {
        super(context, viewGroup, pW, pH);
        drawableWidth = dp2px(context, 87);
        drawableHeight = dp2px(context, 87);
        // Fall duration in ms, 2500 to 3499.
        time = 2500 + random.nextInt(1000);
        init();
    }

    public void setImageUrl(String imageUrl, int id) {
        this.imageUrl = imageUrl;
        // A drawable from HSpriteResource wins and the resource id is used only when that is null;
        // if srcDrawable is still null, drawView loads the url with Glide instead.
        srcDrawable = HSpriteResource.getDrawable(imageUrl);
        if (srcDrawable == null) {
            srcDrawable = ResourceUtil.getDrawable(id);
        }
    }

    public void setScore(int score) {
        this.score = score;
        // A new angle is drawn here, so a reused sprite gets a fresh rotation each time it is
        // scored.
        initRotation = random.nextInt(180);
    }

    private void init() {
        layoutParams = new RelativeLayout.LayoutParams(drawableWidth, drawableHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    }

    protected void click(View imageView) {
        int x = (int) imageView.getX();
        int y = (int) imageView.getY();


        if (score == 0) {
            MSpriteManager.getInstance().addBoom2(x, y);
            // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
            // run stopAndReleaseSelf a second time.
            if (moveAnimator != null) {
                moveAnimator.removeAllListeners();
                moveAnimator.cancel();
            }

            stopAndReleaseSelf();
        } else if (score > 0) {
            flyBack();
            if (this.score == 1) {
                MSpriteManager.getInstance().addScore1(x, y);
            } else if (this.score == 2) {
                MSpriteManager.getInstance().addScore2(x, y);
            } else if (this.score == 3) {
                MSpriteManager.getInstance().addScore3(x, y);
            }
            HSpriteManager.getInstance().updateScore(this.score);
        } else {
            // Children are copied first because removeAllViews empties the list being walked;
            // views without a sprite tag are removed but not pooled.
            List<View> list = new ArrayList<>();
            final int N = parentView.getChildCount();
            for (int i = 0; i < N; i++) {
                list.add(parentView.getChildAt(i));
            }

            parentView.removeAllViews();

            for (View view : list) {
                Object object = view.getTag();
                if (object != null) {
                    HFallSpriteGo s = (HFallSpriteGo) object;
                    if (!s.isOver) {
                        s.isOver = true;
                        if (s.moveAnimator != null) {
                            s.moveAnimator.removeAllListeners();
                            s.moveAnimator.cancel();
                            s.moveAnimator = null;
                        }

                        if (s.flyAnimator != null) {
                            s.flyAnimator.removeAllListeners();
                            s.flyAnimator.cancel();
                            s.flyAnimator = null;
                        }

                        view.setTag(null);
                        view.setOnClickListener(null);
                        HSpriteResource.getRedCacheQueue().add((ImageView) view);
                    }
                }
            }
            MSpriteManager.getInstance().addBoom();
        }
    }

    private void flyBack() {
        PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        PointF middlePoint = new PointF();

        startPoint.x = imageView.getX();
        startPoint.y = imageView.getY();

        // The target is a fixed point 12 dp from the left and 70 dp from the top; the extra point
        // given to BezierTypeEvaluator2 takes the target's x and the start's y.
        endPoint.x = dp2px(mContext, 12);
        endPoint.y = dp2px(mContext, 70);

        middlePoint.x = endPoint.x;
        middlePoint.y = startPoint.y;

        // The fall is cancelled with its listeners removed, so its end callback cannot release the
        // view mid-flight.
        if (moveAnimator != null) {
            moveAnimator.removeAllListeners();
            moveAnimator.cancel();
            moveAnimator = null;
        }

        // Removing the tap listener stops a second tap from scoring the same sprite again.
        imageView.setOnClickListener(null);

        BezierTypeEvaluator2 evaluator = new BezierTypeEvaluator2(middlePoint);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                imageView.setX(pointF.x);
                imageView.setY(pointF.y);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopAndReleaseSelf();
            }
        });


        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1.0f, 0.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1.0f, 0.2f);

        flyAnimator = new AnimatorSet();
        // One 500 ms duration applies to the path and both scale animators, shrinking the image
        // from full size to 20% as it travels.
        flyAnimator.setDuration(500);
        flyAnimator.play(scaleX).with(scaleY).with(valueAnimator);
        flyAnimator.start();
    }

    @Override
    public void stop() {
        // Only marks the sprite finished; running animators and the view are left in place.
        isOver = true;
    }

    private void stopAndReleaseSelf() {
        isOver = true;
        // imageView must already be set by drawView; only a view still attached is removed and
        // pooled, so a repeated call does not queue the same ImageView twice.
        if (imageView.getParent() != null) {
            parentView.removeView(imageView);
            imageView.setTag(null);
            imageView.setOnClickListener(null);
            HSpriteResource.getRedCacheQueue().add(imageView);
        }
        moveAnimator = null;
        flyAnimator = null;
    }

    @Override
    public void drawView() {
        imageView = generateView();
        // Scale and rotation are reset because a pooled view may still carry the 0.2 scale left by
        // flyBack.
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.setRotation(initRotation);
        imageView.setLayoutParams(layoutParams);

        if (srcDrawable != null) {
            imageView.setImageDrawable(srcDrawable);
        } else {
            HSpriteResource.loadImage(imageView, imageUrl);
        }
        // The tag links the view back to this sprite; the negative-score sweep in click relies on
        // it.
        imageView.setTag(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                click(v);
            }
        });
        parentView.addView(imageView);

        moveAnimator = genBezierAnimator(imageView);
        moveAnimator.start();
    }


    private ValueAnimator genBezierAnimator(View target) {
        // Both x values fall in 0 to pWidth - drawableWidth - 1, so pWidth must exceed
        // drawableWidth; 1080 and 239 give 0..840. The fall runs in a straight line from one image
        // height above the top until the view's top reaches the parent's height.
        final ValueAnimator va = ValueAnimator.ofObject(new PointEvaluator(),
                new PointF(random.nextInt(pWidth - drawableWidth), -drawableHeight),//起始点，横坐标随机，位于顶部之外
                new PointF(random.nextInt(pWidth - drawableWidth), pHeight));//结束点，横坐标随机，y轴为父布局高度
        va.addUpdateListener(new BezierListener(target));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A fall that runs to its end releases the view without any score.
                stopAndReleaseSelf();
            }
        });
        va.setTarget(target);
        va.setDuration(time);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        return va;
    }

    private ImageView generateView() {
        // Reuses a queued ImageView when one is available, otherwise creates one with the stored
        // context.
        if (HSpriteResource.getRedCacheQueue().isEmpty()) {
            return new ImageView(mContext);
        } else {
            return HSpriteResource.getRedCacheQueue().poll();
        }
    }

    /**
     * 动画更新时将目标视图移动到当前点
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View mTarget;

        private BezierListener(View target) {
            mTarget = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            mTarget.setX(pointF.x);
            mTarget.setY(pointF.y);
        }
    }
}
