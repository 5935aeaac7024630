/*
 * Draws a filled circle with white centered text. With no bottom text there is one vertically
 * centered line; otherwise a divider crosses the middle half, with the top text above it and the
 * bottom text below. The constructor reads the size, stroke, text and alpha attributes first, and
 * init then builds both paints from those fields.
 */
package com.zalrerio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zalrerio.ui.R;

import com.yt.util.DensityUtil;

public class GrayLabelView extends View {

    Paint mPaint;
    Paint mTextPaint;
    String topText;
    /**
     * Alpha from 0 to 255 for the circle paint only; the text paint keeps its own opaque color.
     */
    int bgAlpha = 255;
    String bottomText;
    float textSize;
    /**
     * Stroke width of the divider, which is drawn with the text paint.
     */
    float lineWidth;

    public GrayLabelView(Context context) {
        this(context, null);
    }

    public GrayLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both the field and the paint are updated because onDraw uses the field to place the bottom
     * line's baseline.
     */
    public void setLabelTextSize(float textSize){
        this.textSize = textSize;
        mTextPaint.setTextSize(textSize);
        invalidate();
    }

    public void setBottomText(String text){
        // Stores the text only; it shows on the next draw, and null or empty switches onDraw to
        // the single-line layout.
        this.bottomText = text;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public void setBgAlpha (int radix){
        bgAlpha = radix;
        mPaint.setAlpha(bgAlpha);
        invalidate();
    }

    public GrayLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrayLabelView);
        // Pixel defaults of 6dp and 1dp are converted with DensityUtil and kept as floats.
        textSize = a.getDimensionPixelSize(R.styleable.GrayLabelView_textSize,  DensityUtil.dp2px(context, 6));
        lineWidth = a.getDimensionPixelSize(R.styleable.GrayLabelView_lineWidth,  DensityUtil.dp2px(context, 1));
        topText = a.getString(R.styleable.GrayLabelView_topText);
        bottomText = a.getString(R.styleable.GrayLabelView_bottomText);
        bgAlpha = a.getInt(R.styleable.GrayLabelView_bg_alpha, 255);
        a.recycle();

        // init must run after the attributes are read, since the paints take textSize, lineWidth
        // and bgAlpha from these fields.
        init(context);
    }

    public void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#7c706e"));
        mPaint.setAlpha(bgAlpha);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStrokeWidth(lineWidth);
        mTextPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int mViewWidth = canvas.getWidth();
        int mViewHeight = canvas.getHeight();

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

        float cx = mViewWidth >> 1;
        float cy = mViewHeight >> 1;
        // The radius equals half the width, so the circle spans the full width around the center.
        canvas.drawCircle(cx, cy, cx, mPaint);
        if (TextUtils.isEmpty(bottomText)) {
            // Using ascent-based top and bottom centers the glyph box: with height 40, top -10 and
            // bottom 3, the baseline is (40 - 3 + 10) / 2 = 23.5, so the box runs from 13.5 to
            // 26.5 around 20.
            canvas.drawText(topText == null ? "" : topText, cx, (mViewHeight - fontMetrics.bottom - fontMetrics.top) / 2, mTextPaint);
        } else {
            // With width 80 the divider runs from x 20 to x 60 along the vertical center.
            canvas.drawLine(mViewWidth >> 2, cy, mViewWidth * 3 / 4, cy, mTextPaint);
            // Raising the baseline by the descent plus the stroke width keeps descenders clear of
            // the divider.
            canvas.drawText(topText == null ? "" : topText, cx, cy - fontMetrics.descent - lineWidth, mTextPaint);
            // The bottom baseline sits one text size below the center, so the glyphs hang under
            // the divider.
            canvas.drawText(bottomText, cx, cy + textSize, mTextPaint);
        }
    }
}
