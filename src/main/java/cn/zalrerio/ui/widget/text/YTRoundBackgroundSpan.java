/*
 * Replacement span that draws its text at its own size inside a rounded rectangle, filled or
 * outlined, inline with the surrounding text. getSize stores the paint's original text size,
 * measures the text at the span's size into mSize and reserves extra width. draw then uses both
 * stored values, so it depends on getSize having run first for the same text.
 */
package cn.zalrerio.ui.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.yt.util.DensityUtil;

public class YTRoundBackgroundSpan extends ReplacementSpan {
    private int mBgColor;
    private int mTxtColor;
    private float mCurrentSize;
    private int mRadius;
    private int mSize;
    private float mOriginSize;
    private Paint mPaint;
    private Context mContext;

    public static final int STYLE_FILL = 0;
    public static final int STYLE_STROCK = 1;

    private int mStyle = STYLE_FILL;

    public YTRoundBackgroundSpan(Context context, int bgColor, int txtColor, int currentSize, int round) {
        mContext = context;
        mBgColor = bgColor;
        mTxtColor = txtColor;
        // currentSize and round pass through DensityUtil.dp2px before they are used as the pixel
        // text size and the corner radius.
        mCurrentSize = DensityUtil.dp2px(mContext, currentSize);
        mRadius = DensityUtil.dp2px(mContext, round);
        mPaint = new Paint();
    }

    public YTRoundBackgroundSpan(Context context, int style, int bgColor, int txtColor, int currentSize, int round) {
        this(context, bgColor, txtColor, currentSize, round);
        // The style is set after delegating, so STYLE_FILL stays unless this constructor is used.
        this.mStyle = style;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // getSize leaves the shared paint at the span's size; draw restores mOriginSize so the
        // rectangle follows the surrounding text's ascent and descent.
        mOriginSize = paint.getTextSize();
        paint.setTextSize(mCurrentSize);
        mSize = (int) paint.measureText(text, start, end);
        // The reserved width is wider than the drawn rectangle (dp2px of 13 versus 8), which
        // leaves a gap after the rectangle.
        return mSize + DensityUtil.dp2px(mContext, 13.0F);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        mPaint.setAntiAlias(true);

        // Only STYLE_STROCK (1) draws an outline; any other value fills.
        if (mStyle == STYLE_STROCK) {
            mPaint.setColor(mBgColor);
            mPaint.setStyle(Paint.Style.STROKE);
        } else {
            mPaint.setColor(mBgColor);
            mPaint.setStyle(Paint.Style.FILL);
        }
        paint.setTextSize(mOriginSize);
        // Top and bottom come from the baseline plus the surrounding font's ascent and descent, so
        // the rectangle matches the line's text height.
        RectF rectF = new RectF(x, y + paint.ascent() , x + mSize + DensityUtil.dp2px(mContext, 8.0F), y + paint.descent());
        canvas.drawRoundRect(rectF, mRadius, mRadius, mPaint);

        paint.setTextSize(mCurrentSize);
        paint.setColor(mTxtColor);

        // This offset centres the text in the rectangle: with dp2px(8) = 16, mSize 60 and a
        // measured width of 60, the offset is (16 + 60 - 60) / 2 = 8.
        int baseTxtX = (int) (DensityUtil.dp2px(mContext, 8.0F) + mSize - paint.measureText(text.subSequence(start, end).toString())) / 2;
        // Subtracting half of descent plus ascent from the rectangle's centre places the baseline
        // so the glyphs sit vertically centred.
        canvas.drawText(text, start, end, x + baseTxtX, rectF.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private void drawTagText(
        Canvas canvas, CharSequence text, float x, int start, int end, int bottom, Paint paint
    ) {
        paint.setTextSize(mCurrentSize);
        paint.setColor(mTxtColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int centerX = (int)x + mSize / 2;
        int baseline = (bottom - fontMetricsInt.descent - fontMetricsInt.ascent) / 2 + fontMetricsInt.descent;
        canvas.drawText(text.subSequence(start, end).toString(), centerX, baseline, paint);
    }
}
