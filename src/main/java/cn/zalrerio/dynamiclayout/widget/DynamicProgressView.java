/*
 * Draws a horizontal progress bar: a background bar across the whole view and a front bar whose
 * width is width × progress / max. Each bar can have rounded ends and a solid or gradient color.
 * Attributes are read once in the constructor. onLayout then builds the bar rectangles, the corner
 * radius and a rounded clip path. onDraw clips to that path, builds any gradient shaders it needs,
 * and draws the background before the front.
 */
package cn.zalrerio.dynamiclayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.zalrerio.dynamiclayout.R;

public class DynamicProgressView extends View {

    /**
     * Defaults used until initView replaces them with the XML values, which fall back to the same
     * 100 and 30.
     */
    private float mMax = 100;
    private float mProgress = 30;

    private Paint mBackPaint, mFrontPaint;
    private LinearGradient mBackShader, mFrontShader;
    private int mBackgroundBarColor, mProgressColor;
    private int mBackgroundGradientStartColor, mBackgroundGradientEndColor, mProgressGradientStartColor, mProgressGradientEndColor;

    private boolean isRadiusAdjustBounds;

    public DynamicProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public DynamicProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicProgressView(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DynamicProgressView);
        mMax = ta.getFloat(R.styleable.DynamicProgressView_maxCount, 100);
        mProgress = ta.getFloat(R.styleable.DynamicProgressView_progress, 30);
        // -1 is the "not set" marker for every color field; later code checks for it before
        // applying a color or gradient.
        mBackgroundBarColor = ta.getColor(R.styleable.DynamicProgressView_backgroundBarColor, -1);
        mProgressColor = ta.getColor(R.styleable.DynamicProgressView_progressColor, -1);
        mBackgroundGradientStartColor = ta.getColor(R.styleable.DynamicProgressView_backgroundGradientStartColor, -1);
        mBackgroundGradientEndColor = ta.getColor(R.styleable.DynamicProgressView_backgroundGradientEndColor, -1);
        mProgressGradientStartColor = ta.getColor(R.styleable.DynamicProgressView_progressGradientStartColor, -1);
        mProgressGradientEndColor = ta.getColor(R.styleable.DynamicProgressView_progressGradientEndColor, -1);
        // When true, both bars are drawn as round rects using mRx/mRy. When false, plain rects are
        // drawn, though the clip path in onDraw still rounds the outer outline.
        isRadiusAdjustBounds = ta.getBoolean(R.styleable.DynamicProgressView_isRadiusAdjustBounds, true);
        ta.recycle();

        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);

        mFrontPaint = new Paint();
        mFrontPaint.setAntiAlias(true);

        // With no color given, the paint keeps Paint's default color, which is black.
        if (mBackgroundBarColor != -1)
            mBackPaint.setColor(mBackgroundBarColor);
        if (mProgressColor != -1)
            mFrontPaint.setColor(mProgressColor);

        // Created once here so onLayout and onDraw reuse them instead of allocating on each pass.
        mBackRF = new RectF();
        mFrontRF = new RectF();
        mRoundPath = new Path();
    }

    public void setBackgroundBarColor(int backgroundBarColor) {
        mBackgroundBarColor = backgroundBarColor;
        mBackPaint.setColor(mBackgroundBarColor);
    }

    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
        mFrontPaint.setColor(progressColor);
    }

    /**
     * Asks for a layout too, since the bar width is recomputed in onLayout.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        requestLayout();
        invalidate();
    }

    public void setMax(float max) {
        mMax = max;
    }

    public void setBackgroundGradientStartColor(int backgroundGradientStartColor) {
        mBackgroundGradientStartColor = backgroundGradientStartColor;
    }

    public void setBackgroundGradientEndColor(int backgroundGradientEndColor) {
        mBackgroundGradientEndColor = backgroundGradientEndColor;
    }

    public void setProgressGradientStartColor(int progressGradientStartColor) {
        mProgressGradientStartColor = progressGradientStartColor;
    }

    public void setProgressGradientEndColor(int progressGradientEndColor) {
        mProgressGradientEndColor = progressGradientEndColor;
    }

    /**
     * mBackRF covers the whole view and mFrontRF ends at the progress position; mRx/mRy are the
     * corner radii shared by the clip path and the round-rect drawing.
     */
    RectF mBackRF, mFrontRF;
    float mRx, mRy;
    private Path mRoundPath;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The radius is set only while it is still zero, so it keeps the first measured height's
        // value. For example, a 40px-tall view gets a radius of 20, which makes semicircular ends.
        if (mRx == 0) {
            mRx = mRy = getMeasuredHeight() / 2.f;
        }
        mBackRF.set(0, 0, getMeasuredWidth() * 1.f, getMeasuredHeight() * 1.f);
        // Example: width 300, progress 30, max 100 gives a front bar from 0 to 90.
        mFrontRF.set(0, 0, getMeasuredWidth() * mProgress * 1.f / mMax, getMeasuredHeight() * 1.f);

        mRoundPath.reset();
        mRoundPath.addRoundRect(mBackRF, mRx, mRy, Path.Direction.CW);
        // Dropping the front shader makes onDraw rebuild the gradient so it spans the new
        // front-bar width.
        mFrontShader = null;
        mFrontPaint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clipping to the rounded outline keeps both bars inside the rounded background shape,
        // even when they are drawn as plain rects.
        canvas.clipPath(mRoundPath);
        if (mBackgroundGradientStartColor != -1 && mBackgroundGradientEndColor != -1) {
            // The background gradient is built once and reused. It spans the full width, with
            // MIRROR tiling for anything beyond it.
            if (mBackShader == null) {
                mBackShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, mBackgroundGradientStartColor, mBackgroundGradientEndColor, Shader.TileMode.MIRROR);
                mBackPaint.setShader(mBackShader);
            }
        } else if (mBackShader != null) {
            mBackShader = null;
            mBackPaint.setShader(null);
        }
        if (mProgressGradientStartColor != -1 && mProgressGradientEndColor != -1) {
            if (mFrontShader == null) {
                // The gradient ends at the front bar's right edge, so the whole start-to-end color
                // range fits inside the filled part at any progress.
                mFrontShader = new LinearGradient(0, 0, mFrontRF.right, 0, mProgressGradientStartColor, mProgressGradientEndColor, Shader.TileMode.MIRROR);
                mFrontPaint.setShader(mFrontShader);
            }
        } else if (mFrontShader != null) {
            mFrontShader = null;
            mFrontPaint.setShader(null);
        }

        if (isRadiusAdjustBounds) {
            canvas.drawRoundRect(mBackRF, mRx, mRy, mBackPaint);
            canvas.drawRoundRect(mFrontRF, mRx, mRy, mFrontPaint);
        } else {
            canvas.drawRect(mBackRF, mBackPaint);
            canvas.drawRect(mFrontRF, mFrontPaint);
        }
    }
}
