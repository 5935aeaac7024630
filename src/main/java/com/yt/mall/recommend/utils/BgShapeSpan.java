/*
 * Draws a span's text at a reduced size inside a rounded rectangle filled with a linear gradient;
 * the four-argument constructor uses one colour for both ends. getSize measures the reduced text
 * and stores its width, ascent, descent and the height difference in fields. draw reads those
 * fields, so getSize must run for the same text before draw, which is the order the text layout
 * framework calls them in.
 */
package com.yt.mall.recommend.utils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class BgShapeSpan extends ReplacementSpan {

    int startColor;
    int endColor;
    float radius;
   /**
    * Scale factor for the inner text; e.g. a 28px paint draws at 20px.
    */
   private final float smallRelate = 0.7143f;
    private final int mTextColor;
    private final int mSpacing;
    private int smallFontWidth;
    float smallAscent;
    float smallDescent;
    float dy;

    public BgShapeSpan(int color, int tcolor, int spacing, int radius) {
        super();
        this.mTextColor = tcolor;
        this.mSpacing = spacing;
        this.radius = radius;
        startColor = color;
        endColor = color;
    }

    public BgShapeSpan(int startColor, int endColor, int tcolor, int spacing, int radius) {
        super();
        this.mTextColor = tcolor;
        this.mSpacing = spacing;
        this.radius = radius;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetrics fmA = paint.getFontMetrics();
        float height = Math.min(Math.abs(fmA.descent - fmA.ascent), Math.abs(fmA.bottom - fmA.top));
        float bSize = paint.getTextSize();
        paint.setTextSize(bSize * smallRelate);
        // Width is the reduced text width plus a fixed 20 pixels of padding; e.g. a measured width
        // of 39.6 gives 60, and with spacing 6 getSize returns 66.
        smallFontWidth = Math.round(measureText(paint, text, start, end)) + (int) (2.5 * 8);
        fmA = paint.getFontMetrics();
        smallAscent = fmA.ascent;
        smallDescent = Math.abs(fmA.descent);
        float smallHeight = Math.min(Math.abs(fmA.descent - fmA.ascent), Math.abs(fmA.bottom - fmA.top));

        int ret = smallFontWidth + mSpacing;
        // Restores the caller's text size, since the same paint measures the surrounding text.
        paint.setTextSize(bSize);
        dy = height - smallHeight;
        return ret;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float fontHeight = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        float ddy = 3;
        if (((TextPaint) paint).density > 2.5f) {
            ddy = 5;
        }
        //correct y
        float baseY = y - dy / 2;
        // The box runs from the reduced font's ascent to its descent around a baseline raised by
        // half of dy. It is padded by 3 above, 4 below and 2 on the right.
        RectF rcf = new RectF(x, baseY + smallAscent - 3, x + smallFontWidth + 2, baseY + smallDescent + 4);

        int colorTop = startColor;
        int colorB = endColor;
        LinearGradient linearGradient = new LinearGradient(rcf.left, rcf.top, rcf.right, rcf.bottom, colorTop, colorB, Shader.TileMode.MIRROR);
        // The shader is cleared right after the fill so the text is drawn in the plain text
        // colour.
        paint.setShader(linearGradient);
        canvas.drawRoundRect(rcf, radius, radius, paint);
        paint.setShader(null);
        paint.setColor(mTextColor);
        paint.setTextSize(paint.getTextSize() * smallRelate);
        Paint.FontMetrics fmA = paint.getFontMetrics();
        float width = measureText(paint, text, start, end);
        // The text is centred horizontally in the box and drawn on the raised baseline.
        canvas.drawText(text, start, end, x + (rcf.right - rcf.left - width) / 2, baseY, paint);
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
