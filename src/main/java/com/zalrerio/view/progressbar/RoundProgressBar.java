/*
 * Draws on every invalidate: the full grey ring first, then a red arc over it. The arc covers
 * progress/100 of a turn, starting at the top. The oval follows the view's bounds, so a non-square
 * view draws an ellipse.
 */
package com.zalrerio.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring progress: a grey circle with a red arc for progress out of 100. */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Clamped, so -5 draws no arc and 150 a full ring.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the stroke is not cut off at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#E8E8E8"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FA3246"));
        // -90 degrees is the top; progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
