/*
 * Replaces a text range with a rounded pill, flat or gradient, and draws the same text inside it
 * at 0.7143 of the paint's size. getSize measures at the smaller size and stores the width, the
 * metrics and the height difference in fields that draw reuses. draw therefore depends on getSize
 * having run first for this span.
 */
package com.yt.mall.home;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BackgroundShapeSpan extends ReplacementSpan {

    private final int mTextColor;
    private final int mSpacing;
    private final float smallRelate = 0.7143f;
    float smallAscent;
    float smallDescent;
    float radius;
    int endColor;
    int startColor;
    float dy;
    private int smallFontWidth;

    /**
     * Single-color form: the start and end colors are equal, so the gradient is flat.
     */
    public BackgroundShapeSpan(int bgColor, int textColor, int spacing, int dp) {
        mTextColor = textColor;
        mSpacing = spacing;
        radius = dp;
        this.startColor = bgColor;
        this.endColor = bgColor;
    }
    public BackgroundShapeSpan(int startColor, int endColor, int textColor, int spacing, int dp) {
        mTextColor = textColor;
        mSpacing = spacing;
        radius = dp;
        this.startColor = startColor;
        this.endColor = endColor;
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Full-size line height, the smaller of the ascent-to-descent and top-to-bottom spans.
        float bigH = Math.min(fontMetrics.descent - fontMetrics.ascent,fontMetrics.bottom - fontMetrics.top);

        float textSize = paint.getTextSize();
        paint.setTextSize(smallRelate * textSize);
        // Measured at the reduced size plus 20 pixels of padding; mSpacing is added after that.
        smallFontWidth = Math.round(measureText(paint, text, start, end)) + 20;

        fontMetrics=paint.getFontMetrics();
        smallAscent=fontMetrics.ascent;
        smallDescent=fontMetrics.descent;
        float smallH = Math.min(fontMetrics.descent - fontMetrics.ascent,fontMetrics.bottom - fontMetrics.top);

        int totalWidth = smallFontWidth + mSpacing;
        // Restores the size so the caller's paint keeps it for the rest of the text.
        paint.setTextSize(textSize);
        // dy is the height lost by shrinking, and draw moves the baseline up by half of it: bigH
        // 40 and smallH 28 give dy 12, a shift of 6.
        dy = bigH - smallH;
        return totalWidth;
    }



    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {

        int radius = (int)Math.ceil(paint.getFontMetrics().descent-paint.getFontMetrics().ascent);

        float dis = 2f;//出圆边界

        // The pill spans the small font's ascent to descent around the shifted baseline, with 3
        // extra above, 4 below and 2 more to the right.
        RectF rectF = new RectF(x, y - dy / 2+smallAscent-3 , smallFontWidth + x + dis, y - dy / 2+smallDescent+4);

        Shader mShader = new LinearGradient(rectF.left, rectF.top, rectF.right, rectF.bottom,
                startColor, endColor, Shader.TileMode.MIRROR);
        paint.setShader(mShader);

        //画圆角背景
        canvas.drawRoundRect(rectF, this.radius, this.radius, paint);

        paint.setShader(null);
        paint.setColor(mTextColor);
        // Text is drawn at the same reduced size that getSize measured.
        paint.setTextSize(paint.getTextSize()* smallRelate);

        Paint.FontMetrics fontMetrics =paint.getFontMetrics();
        float textWidth = measureText(paint, text, start, end);
        // Centers the text in the pill: a pill 62 wide (60 plus the 2 overhang) and text 40 wide
        // start the text 11 past x.
        canvas.drawText(text, start, end, x + (rectF.right - rectF.left - textWidth) / 2, y - dy / 2, paint);
    }


    private float measureText(Paint paint, CharSequence text, int start, int end){
        return paint.measureText(text, start, end);
    }

}
