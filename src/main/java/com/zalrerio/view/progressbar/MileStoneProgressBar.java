/*
 * Draws a horizontal progress bar with optional milestone labels below it and a status line above
 * it. Attributes read in the constructor give the colours, bar height and text size. Those values
 * feed the paints and the corner radius. setProgress, or the animator that drives it, clamps the
 * value, picks the highlighted milestone and asks for a redraw. onDraw recomputes both bar
 * rectangles from the current size and progress. The text placement then reads those rectangles,
 * so calcRectF must run before drawMileStone and drawStateText.
 */
package com.zalrerio.view.progressbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zalrerio.ui.R;

import com.yt.util.DensityUtil;

/**
 * 带里程碑的进度条
 */

public class MileStoneProgressBar extends View {

    /**
     * Solid colour for the reached part, used when the gradient shader cannot be built in
     * onMeasure and by setProgressColor.
     */
    int progressColor;
    int normalTextColor;
    /**
     * 未到达终点的背景颜色
     */
    int progressBackgroundColor;
    /**
     * 状态字体大小
     */
    float stateTextSize;
    /**
     * 状态文字
     */
    String stateText;
    /**
     * 进度条高度
     */
    int barHeight;

    Paint backgroundPaint;//未到达背景画笔
    Paint progressPaint;//到达部分画笔
    Paint highLightTextPaint;//里程碑进度文字画笔
    Paint normalTextPaint;//里程碑普通文字画笔
    int progressStartColor;
    int progressEndColor;

    /**
     * Every x position is computed as a fraction progress / maxProgress of the width inside the
     * padding.
     */
    int maxProgress = 100;
    int progress = 0;

    RectF unreachedRect = new RectF();
    RectF reachedRect = new RectF();
    Rect textRect = new Rect();

    /**
     * Half the bar height, so the rounded rectangles get fully round ends.
     */
    int roundRadis;

    /**
     * 里程碑数组
     */
    int[] mileStones;
    /**
     * 里程碑文字数组
     */
    String[] mileStoneLabel;
    /**
     * Holds a milestone value, not an array position: drawMileStone compares it with
     * mileStones[i].
     */
    int highLightIndex;
    /**
     * 文字与矩形间距px
     */
    int mileSpace;
    /**
     * Raw value passed to setProgress, kept even when negative, and drawn beside the state text.
     */
    int score;

    public MileStoneProgressBar(Context context) {
        this(context, null);
    }

    public MileStoneProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MileStoneProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute falls back to a default when the layout omits it, and stateTextSize sizes
        // both text paints.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MileStoneProgressBar);
        barHeight = typedArray.getDimensionPixelSize(R.styleable.MileStoneProgressBar_barHeight, DensityUtil.dp2px(context, 3));
        progressColor = typedArray.getColor(R.styleable.MileStoneProgressBar_progressColor, getResources().getColor(R.color.red_fb5d68));
        normalTextColor = typedArray.getColor(R.styleable.MileStoneProgressBar_normalTextColor, getResources().getColor(R.color.gray_a8a8a8));
        progressBackgroundColor = typedArray.getColor(R.styleable.MileStoneProgressBar_progressBackgroundColor, getResources().getColor(R.color.gray_divider));
        stateTextSize = typedArray.getDimensionPixelSize(R.styleable.MileStoneProgressBar_stateTextSizeSize, DensityUtil.dp2px(context, 8));
        stateText = typedArray.getString(R.styleable.MileStoneProgressBar_stateText);
        typedArray.recycle();

        // The paints take the colours and text size read above, and initParams needs barHeight, so
        // both must run after the attributes are read.
        initPaint();
        initParams(context);
    }

    protected void initParams(Context context) {
        roundRadis = barHeight / 2;
        mileSpace = DensityUtil.dp2px(context, 1);
    }

    /**
     * 设置进度条颜色
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        invalidate();
    }

    /**
     * 设置高亮文字的颜色
     */
    public void setHighLightColor(int highLightColor) {
        highLightTextPaint.setColor(highLightColor);
        invalidate();
    }

    /**
     * 设置里程碑
     */
    public void setMileStones(int[] mileStones, String[] mileStoneLabel) {
        // The two arrays are parallel: drawMileStone draws nothing unless they have equal length,
        // and setProgress expects values in ascending order. There is no redraw here, so the
        // change shows on the next draw.
        this.mileStones = mileStones;
        this.mileStoneLabel = mileStoneLabel;
    }

    /**
     * 设置里程碑高亮index
     */
    public void setHighLightIndex(int highLightIndex) {
        this.highLightIndex = highLightIndex;
    }

    /**
     * Same as setHighLightIndex, but also schedules a redraw.
     */
    public void setHighLightIndexInvalidate(int highLightIndex) {
        this.highLightIndex = highLightIndex;
        invalidate();
    }

    public void setStateText(String stateText) {
        // No redraw here; measure also reads this field, so its effect on height needs a new
        // measure pass.
        this.stateText = stateText;
    }

    public void setProgressWithAnimation(final int progress, int duration) {
        if (progress == this.progress) return;
        // ObjectAnimator calls setProgress on each frame through the "progress" property. A rise
        // animates from the current value, and a drop restarts from 0; for example, 40 to 20 runs
        // 0 to 20.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", progress < this.progress ? 0 : this.progress, progress);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact target once the animation ends, so the final value is applied
                // even if the last frame stopped short.
                setProgress(progress);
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

    public void setProgress(int progress) {
        this.score = progress;
        // Clamps only from below, so a negative score still draws an empty bar.
        this.progress = progress < 0 ? 0 : progress;
        if (mileStones != null) {
            for (int mileStone : mileStones) {
                // The loop leaves the highlight on the largest milestone not above progress: with
                // {0, 30, 60, 100} and progress 45 it stops at 60 and keeps 30. If no milestone is
                // that low, the old highlight stays.
                if (mileStone > this.progress) {
                    break;
                }
                highLightIndex = mileStone;
            }
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
        //setUpShader
        try {
            // Builds a fixed three-colour horizontal gradient across the measured width at mid
            // height; it is rebuilt on each measure so it tracks the width.
            LinearGradient linearGradient = new LinearGradient(0f, getMeasuredHeight() / 2, getMeasuredWidth(), getMeasuredHeight() / 2, new int[]{
                    Color.parseColor("#ff8484"), Color.parseColor("#fd595a"), Color.parseColor("#e93762")
            }, new float[]{
                    0.f, .5f, 1.0f
            }, Shader.TileMode.CLAMP);
            progressPaint.setShader(linearGradient);
        } catch (Exception e) {
            // If the gradient cannot be built, the reached part falls back to the solid
            // progressColor.
            progressPaint.setColor(progressColor);
        }

    }

    protected int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        // EXACTLY uses the given size. Otherwise the result starts from the suggested minimum plus
        // padding, which is all that UNSPECIFIED returns.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result = result + padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    // Under AT_MOST the width grows to the full available size.
                    result = Math.max(result, size);
                } else {
                    // Without state text but with labels, the height adds two text lines plus
                    // spacing; for example, a line of 10 and mileSpace 2 adds 24. It is then
                    // capped at the available size.
                    if (TextUtils.isEmpty(stateText) && mileStoneLabel != null && mileStoneLabel.length > 0) {
                        Paint.FontMetrics fontMetrics = normalTextPaint.getFontMetrics();
                        result = (int) (result + (fontMetrics.bottom - fontMetrics.top + mileSpace) * 2f);
                    }
                    result = Math.min(result, size);
                }

            }
        }
        return result;
    }

    private void initPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        highLightTextPaint = new Paint();
        highLightTextPaint.setAntiAlias(true);
        highLightTextPaint.setTextAlign(Paint.Align.CENTER);
        highLightTextPaint.setTextSize(stateTextSize);
        highLightTextPaint.setColor(Color.parseColor("#ed3a4a"));

        normalTextPaint = new Paint();
        normalTextPaint.setAntiAlias(true);
        normalTextPaint.setTextSize(stateTextSize);
        normalTextPaint.setTextAlign(Paint.Align.CENTER);
        normalTextPaint.setColor(normalTextColor);
    }


    protected void calcRectF() {
        // Both bars are centred vertically and share top and bottom, so the reached bar overlays
        // the background exactly.
        unreachedRect.top = getHeight() / 2f - barHeight / 2f;
        unreachedRect.bottom = getHeight() / 2f + barHeight / 2f;
        unreachedRect.left = getPaddingLeft();
        unreachedRect.right = getWidth() - getPaddingRight();

        reachedRect.top = getHeight() / 2f - barHeight / 2f;
        reachedRect.bottom = getHeight() / 2f + barHeight / 2f;
        reachedRect.left = getPaddingLeft();
        // Width 300, padding 10 each side and progress 50 give right = 280 * 50 / 100 + 10 = 150.
        reachedRect.right = 1f * (getWidth() - getPaddingLeft() - getPaddingRight()) * progress / maxProgress + getPaddingLeft();

    }

    protected void drawMileStone(Canvas canvas) {
        if (mileStoneLabel == null || mileStones == null || mileStoneLabel.length != mileStones.length) {
            return;
        }
        Paint.FontMetrics fontMetrics = normalTextPaint.getFontMetrics();
        //mileStone底部baseline的距离
        float textBaseLine = reachedRect.bottom + mileSpace - fontMetrics.top;
        for (int i = 0; i < mileStoneLabel.length; i++) {//绘制文字
            String text = mileStoneLabel[i];
            int mileStone = mileStones[i];
            // The highlighted milestone draws its label in the highlight paint, followed by
            // "(value)" in the normal paint.
            if (highLightIndex == mileStone) {//处于高亮的位置
                highLightTextPaint.getTextBounds(text, 0, text.length(), textRect);
                float targetRectCenterX = textRect.centerX();
                float targetRectHalfWidth = textRect.width() / 2f;
                //文字居中的x位置
                float textX = 1f * (getWidth() - getPaddingLeft() - getPaddingRight()) * mileStone / maxProgress + getPaddingLeft();
                //文字移动后的x位置
                float moveX = Math.max(targetRectCenterX, textX);

                String proText = "(" + mileStone + ")";
                normalTextPaint.getTextBounds(proText, 0, proText.length(), textRect);
                float proTextX = moveX + targetRectHalfWidth + textRect.centerX();
                // Width 300 and left padding 10 give a limit of 290; a proTextX of 285 with a
                // centre offset of 10 reaches 295, so both texts move left by 5.
                if (textRect.centerX() + proTextX > getWidth() - getPaddingLeft()) {//超过右边界
                    float shiftX = textRect.centerX() + proTextX - getWidth() + getPaddingLeft();
                    moveX -= shiftX;
                    proTextX -= shiftX;
                }

                canvas.drawText(text, moveX, textBaseLine, highLightTextPaint);
                canvas.drawText(proText, proTextX, textBaseLine, normalTextPaint);
            } else {
                // Other milestones draw the label and value as one string in the normal paint.
                String str = text + "(" + mileStone + ")";
                normalTextPaint.getTextBounds(str, 0, str.length(), textRect);
                // 文字居中的x位置
                float textX = 1f * (getWidth() - getPaddingLeft() - getPaddingRight()) * mileStone / maxProgress + getPaddingLeft();
                // 文字移动后的x位置
                float moveX = Math.max(textRect.centerX() + getPaddingRight(), textX);
                if (textRect.centerX() + moveX > getWidth() - getPaddingLeft()) { // 超过右边界
                    // Clamps the string's centre so its right half ends at the same limit used
                    // above.
                    moveX = getWidth() - getPaddingLeft() - textRect.centerX();
                }
                canvas.drawText(str, moveX, textBaseLine, normalTextPaint);
            }
        }
    }

    protected void drawStateText(Canvas canvas) {
        if (!TextUtils.isEmpty(stateText)) {

            Paint.FontMetrics fontMetrics = normalTextPaint.getFontMetrics();
            normalTextPaint.getTextBounds(stateText, 0, stateText.length(), textRect);
            float centerW = textRect.width() / 2f;
            // The baseline sits mileSpace above the bar, less the descent, so the text's lowest
            // part clears the bar.
            float textBaseLine = reachedRect.top - mileSpace - fontMetrics.bottom;
            // 文字居中的x位置
            float textX = 1f * (getWidth() - getPaddingLeft() - getPaddingRight()) * progress / maxProgress + getPaddingLeft();
            // 文字移动后的x位置
            float moveX = Math.max(textRect.centerX() + getPaddingRight(), textX);
            String proText = String.valueOf(score);
            normalTextPaint.getTextBounds(proText, 0, proText.length(), textRect);
            float proTextX = moveX + centerW + textRect.centerX();
            if (textRect.centerX() + proTextX > getWidth() - getPaddingLeft()) {//超过右边界
                float shiftX = textRect.centerX() + proTextX - getWidth() + getPaddingLeft();
                moveX -= shiftX;
                proTextX -= shiftX;
            }
            canvas.drawText(stateText, moveX, textBaseLine, normalTextPaint);
            // The colours are reversed from the milestones: the label uses the normal paint and
            // the score uses the highlight paint.
            canvas.drawText(proText, proTextX, textBaseLine, highLightTextPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制未到达
        calcRectF();
        // The background is drawn first so that the reached part is painted over it.
        canvas.drawRoundRect(unreachedRect, roundRadis, roundRadis, backgroundPaint);

        //绘制到达
        canvas.drawRoundRect(reachedRect, roundRadis, roundRadis, progressPaint);
        //绘制位置文字
        drawMileStone(canvas);
        //绘制状态文字
        drawStateText(canvas);
    }

}
