/*
 * A ReplacementSpan that draws its text range at a reduced size (the paint size times smallRelate)
 * on a rectangle filled with a gradient from #FF5C5C to #E83562. getSize measures the reduced text
 * and stores its width, ascent, descent and the height gap dy in fields. draw reads those fields,
 * so it depends on getSize having run first for the same text and paint.
 */
package com.yt.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 此中会忽略原字体行高，以渐变背景绘制缩小的文字
 */
public class BackgroundColorWithoutLineHeightSpan extends ReplacementSpan {
    private final float smallRelate = 0.7143F;
    private final int mBgColor;
    private final int mTextColor;
    private final int mSpacing;
    /**
     * Set in getSize from the reduced font's metrics and read in draw to place the background
     * rectangle.
     */
    float smallAscent;
    float smallDescent;
    /**
     * The original text height minus the reduced one. draw lifts the baseline by half of it so the
     * small text sits in the middle of the line.
     */
    float dy;
    int startColor;
    int endColor;
    private int smallFontWidth;


    public BackgroundColorWithoutLineHeightSpan(int mBgColor, int mTextColor, int mSpacing) {
        this.mBgColor = mBgColor;
        this.mTextColor = mTextColor;
        this.mSpacing = mSpacing;
        // ff5c5c -> e83562
        startColor = Color.parseColor("#FF5C5C");
        endColor = Color.parseColor("#E83562");

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Each height is the smaller of descent-ascent and bottom-top.
        Paint.FontMetrics originMetrics = paint.getFontMetrics();
        float originHeight = originMetrics.descent - originMetrics.ascent;
        float originAllHeight = originMetrics.bottom - originMetrics.top;
        originHeight = Math.min(originHeight, originAllHeight);
        float originFontSize = paint.getTextSize();
        // The size is changed only while measuring and is restored before returning. fm is never
        // written, so the span leaves the line's metrics unchanged.
        paint.setTextSize(originFontSize * smallRelate);
        // The 20 is padding inside the background, and mSpacing is added after it. Example: text
        // measuring 40.4 rounds to 40, plus 20 gives 60, and with mSpacing 8 the span takes 68.
        smallFontWidth = Math.round(measureText(paint, text, start, end)) + 20;
        Paint.FontMetrics smallMetrics = paint.getFontMetrics();
        smallAscent = smallMetrics.ascent;
        smallDescent = smallMetrics.descent;
        float smallHeight = smallMetrics.descent - smallMetrics.ascent;
        float smallAllHeight = smallMetrics.bottom - smallMetrics.top;
        smallHeight = Math.min(smallHeight, smallAllHeight);
        // 还原字号
        paint.setTextSize(originFontSize);
        dy = originHeight - smallHeight;
        return smallFontWidth + mSpacing;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float radian = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        double density = ((TextPaint) paint).density;
        float offset = 0;
        if (density > 2.5) offset = 1.0f;
        else if (density == 2.5) offset = 0;
        else offset = -1.0f;
        RectF rect = new RectF(x, y - dy / 2f + smallAscent - 2, x + smallFontWidth, y - dy / 2f + smallDescent + 3 + 0);
        // The gradient runs corner to corner across the rectangle. The shader is cleared before
        // the text is drawn so the text gets the plain text colour.
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom, startColor, endColor, Shader.TileMode.MIRROR));

        // 绘制渐变背景
        canvas.drawRect(rect, paint);
        paint.setShader(null);

        // 设置内层文字
        paint.setColor(mTextColor);
        paint.setTextSize(paint.getTextSize() * smallRelate);

        Paint.FontMetrics smallMetrics = paint.getFontMetrics();
        float smallFontWidth = measureText(paint, text, start, end);
        // Centres the text in the rectangle: in a 60-wide rectangle, text 40 wide moves x right by
        // 10.
        x = x +
                (rect.right - rect.left - smallFontWidth) / 2;


        // 绘制文字
        canvas.drawText(
                text,
                start,
                end,
                x,
                y - dy / 2f,
                paint);
    }

}
