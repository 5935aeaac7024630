/*
 * Reads colour, width and radius once from XML attributes into a stroke paint. Each draw outlines
 * a rounded rect inset by half the stroke, then lets the TextView draw its text inside.
 */
package com.zalrerio.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.zalrerio.ui.R;

/** Text in a rounded border (yt_borderColor, yt_borderWidth, yt_borderRadius). */
public class BorderTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        // Defaults to the current text colour, so an unset border matches the text.
        paint.setColor(a.getColor(R.styleable.BorderTextView_yt_borderColor, getCurrentTextColor()));
        // The default width is 1dp.
        paint.setStrokeWidth(a.getDimension(R.styleable.BorderTextView_yt_borderWidth, context.getResources().getDisplayMetrics().density));
        // 0 here means a pill shape at draw time.
        radius = a.getDimension(R.styleable.BorderTextView_yt_borderRadius, 0);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Example: 40px tall with a 2px stroke gives a 38px rect and radius 19, so the ends are
        // fully round.
        float r = radius > 0 ? radius : rect.height() / 2;
        canvas.drawRoundRect(rect, r, r, paint);
        // The text is drawn after the border so it sits on top.
        super.onDraw(canvas);
    }
}
