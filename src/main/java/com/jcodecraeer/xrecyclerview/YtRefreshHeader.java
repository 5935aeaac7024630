/*
 * Pull-to-refresh header that grows with the user's drag and plays a Lottie animation matched to
 * its visible height, falling back to a static image when Lottie can't load. The list drives it
 * through onMove while dragging, releaseAction on finger-up and refreshComplete when loading ends.
 * All three read and write mState and the header's own layout-param height, which getVisibleHeight
 * and setVisibleHeight treat as the visible height. Frames 0 to RELEASE_FRAME track the pull
 * distance, and frames RELEASE_FRAME to ALL_FRAME loop while refreshing; each height change is
 * reported to an optional listener.
 */
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zalrerio.ui.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

public class YtRefreshHeader extends FrameLayout implements BaseRefreshHeader {

    /** 所有帧数 */
    public static final int ALL_FRAME = 89;
    /** 下拉后松开刷新，所需帧数 */
    public static final int RELEASE_FRAME = 43;

    /**
     * Null whenever the static image has replaced the animation, so every use is null-checked.
     */
    private LottieAnimationView mAnimView;
    // 0 普通, 1 松开刷新, 2 刷新中, 3 完成
    private int mState = 0;
    /**
     * Pull height in pixels at which releasing starts a refresh, and also the height the header
     * rests at while refreshing.
     */
    private int mReleaseHeight;

    /** 高度变更监听 */
    private OnVisibleHeightChangedListener mHeightChangedListener;

    public YtRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public YtRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        try {
            LottieAnimationView lottieAnim = new LottieAnimationView(getContext());
            // The callback handed in here swaps the animation for the static image when it
            // receives a failure.
            LottieReflectUtils.reflectFailureListener(lottieAnim, new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {
                    replaceLottieView();
                }
            });
            lottieAnim.setImageAssetsFolder("ytrefresh");
            lottieAnim.setAnimation("ytrefresh/ytrefresh.json");
            mAnimView = lottieAnim;
            LayoutParams lp = new LayoutParams(dp2px(150), dp2px(66));
            lp.topMargin = lp.bottomMargin = dp2px(10);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            addView(mAnimView, 0, lp);
        } catch (Exception e) {
            replaceLottieView();
        }

        // Starting at zero height keeps the header hidden; from here on this layout-param height
        // is what getVisibleHeight reads and setVisibleHeight writes.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mReleaseHeight = dp2px(86);
    }

    private int dp2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 86 dp at density 2.0
        // gives 172.5, which truncates to 172.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 替换为静态图 */
    private void replaceLottieView() {
        if (null != mAnimView) {
            // Skipped when construction threw before mAnimView was assigned; clearing the field
            // afterwards turns every later animation call into a no-op.
            removeView(mAnimView);
        }
        mAnimView = null;

        LayoutParams lp = new LayoutParams(dp2px(150), dp2px(66));
        lp.topMargin = lp.bottomMargin = dp2px(10);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.refresh_header_static);
        addView(imageView, 0, lp);
    }

    public void setProgressStyle(int style) {

    }

    public void setArrowImageView(int resid) {

    }

    @Override
    public void onBindViewHolder() {
        // Restarts the refresh loop when the header is bound again mid-refresh, so the animation
        // keeps playing.
        if (mState == 2) {
            startRefreshAnim();
        }
    }

    @Override
    public void onMove(float offSet) {
        // A zero-height header ignores upward drags, so the header never shrinks below zero and
        // doesn't react until it has been pulled open.
        if (getVisibleHeight() > 0 || offSet > 0) {
            float h = getVisibleHeight() + offSet;
            setVisibleHeight((int) h);

            // 释放刷新中，不处理滑动
            if (mState <= 1) {
                // Crossing mReleaseHeight switches to state 1 once and starts the looping frames;
                // below it the state drops back to 0 and the frame follows the pull fraction, e.g.
                // h of 86 with a release height of 172 gives 86/172*43 = 21.5, truncated to frame
                // 21.
                if (getVisibleHeight() >= mReleaseHeight) {
                    if (mState != 1) {
                        mState = 1;
                        startRefreshAnim();
                    }
                } else {
                    normalReset();
                    int frame = (int) Math.min((h / mReleaseHeight) * RELEASE_FRAME, RELEASE_FRAME);
                    if (null != mAnimView && mAnimView.getFrame() != frame) {
                        mAnimView.setFrame(frame);
                    }
                }
            }
        }

    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        // Returns true only on the transition into state 2; a release while already refreshing
        // keeps the header open but returns false.
        if (getVisibleHeight() >= mReleaseHeight && mState < 2) {
            isOnRefresh = true;
            mState = 2;
        }

        if (mState == 2) {
            if (null != mAnimView && !mAnimView.isAnimating()) {
                startRefreshAnim();
            }
            // A refresh parks the header at mReleaseHeight; any other state resets the animation
            // and collapses the header to zero.
            smoothScrollTo(mReleaseHeight);
        } else {
            normalReset();
            smoothScrollTo(0);
        }
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        // The header collapses straight away, while the animation reset waits 500 ms and is
        // skipped if the state has left 3 by then, e.g. through setState.
        mState = 3;
        smoothScrollTo(0);
        // android.os.Handler().postDelayed() must called Looper.prepare() before it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == 3) {
                    normalReset();
                }
            }
        }, 500);
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so neither the animation nor the scroll
        // restarts.
        if (mState == state) return;
        mState = state;
        switch (state) {
            case 0:
            // States 0 and 3 restore the pull range, rewind to frame 0 and collapse; unlike
            // normalReset, mState keeps the value passed in.
            case 3:
                if (null != mAnimView) {
                    mAnimView.setMinAndMaxFrame(0, RELEASE_FRAME);
                    if (mAnimView.isAnimating()) {
                        mAnimView.pauseAnimation();
                    }
                    mAnimView.setFrame(0);
                }
                smoothScrollTo(0);
                break;
            case 1:
            // States 1 and 2 start the looping frames and open the header to mReleaseHeight.
            case 2:
                startRefreshAnim();
                smoothScrollTo(mReleaseHeight);
                break;
            default:
                break;
        }
    }

    public int getState() {
        return mState;
    }

    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, and the listener receives the clamped value.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);

        if (null != mHeightChangedListener) {
            mHeightChangedListener.onChanged(height);
        }
    }

    /** 开始刷新动画 */
    private void startRefreshAnim() {
        if (null != mAnimView) {
            // Limits playback to the refresh frames and loops them until normalReset or setState
            // pauses it.
            mAnimView.setMinAndMaxFrame(RELEASE_FRAME, ALL_FRAME);
            mAnimView.setRepeatCount(ValueAnimator.INFINITE);
            if (!mAnimView.isAnimating()) {
                mAnimView.playAnimation();
            }
        }
    }

    /** 恢复默认状态 */
    private void normalReset() {
        // Puts the play range back to the pull frames and pauses; the current frame is left for
        // onMove or setState to set.
        mState = 0;
        if (null != mAnimView) {
            mAnimView.setMinAndMaxFrame(0, RELEASE_FRAME);
            if (mAnimView.isAnimating()) {
                mAnimView.pauseAnimation();
            }
        }
    }

    /** 平滑滚动到某一个高度 */
    private void smoothScrollTo(int destHeight) {
        // Each step of the 300 ms animation goes through setVisibleHeight, so the listener sees
        // every intermediate height.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public int getVisibleHeight() {
        // Relies on the layout params set in initView.
        return getLayoutParams().height;
    }

    public void setVisibleHeightChangedListener(OnVisibleHeightChangedListener listener) {
        mHeightChangedListener = listener;
    }

    /**
     * Receives the header's visible height in pixels after each change.
     */
    public interface OnVisibleHeightChangedListener {
        void onChanged(int height);
    }
}
