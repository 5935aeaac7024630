/*
 * Paints a filled triangle in the bottom-right corner of its bounds with a white two-stroke tick
 * inside, sized by screen density. Corner rounding uses one static radius shared by every
 * instance, so setRadius on any mark changes all of them.
 */
package com.zalrerio.view.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Selection mark: a red triangle with a white tick in the bottom-right corner. The corner radius,
 * shared by all marks, matches the rounded tags the mark sits on.
 */
public class SelectedDrawable extends Drawable {
    /**
     * Static and 0 until some mark calls setRadius; from then on, every mark's corner curves by
     * that many px.
     */
    private static float sRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private int alpha = 255;

    public SelectedDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public SelectedDrawable setRadius(float radius) {
        sRadius = radius;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The triangle's legs are 14dp long, which is 42px at density 3.
        float size = 14 * density;
        path.reset();
        path.moveTo(b.right, b.bottom - size);
        // The quadratic curve follows a rounded tag corner; with radius 0 the curve collapses and
        // the corner stays sharp.
        path.lineTo(b.right, b.bottom - sRadius);
        path.quadTo(b.right, b.bottom, b.right - sRadius, b.bottom);
        path.lineTo(b.right - size, b.bottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FB5D68"));
        // setColor also resets alpha to the colour's own, so alpha is reapplied after each colour
        // change.
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        // The tick's corner sits 0.45 and 0.3 of the size in from the right and bottom; the short
        // stroke comes in from the upper left, and the long one rises to the upper right.
        float x = b.right - size * 0.45f, y = b.bottom - size * 0.3f;
        canvas.drawLine(x - size * 0.18f, y - size * 0.12f, x, y, paint);
        canvas.drawLine(x, y, x + size * 0.3f, y - size * 0.3f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
