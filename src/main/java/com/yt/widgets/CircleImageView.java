/*
 * Image view that clips its drawing to a circle or rounded rectangle and can stroke a border along
 * the same shape. Shape type, corner radius, border width and colour come from XML attributes. The
 * setters change them and invalidate, so the next onDraw uses the new values. onDraw rebuilds the
 * clip path from the current size each time, draws the image inside it, then draws the border on
 * top outside the clip.
 */
package com.yt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.zalrerio.ui.R;

/**
 * Image clipped to a circle (type 0) or to a rectangle with rounded corners (type 1, the
 * default), with an optional solid or dashed border.
 */
public class CircleImageView extends AppCompatImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    /**
     * Stroke paint for the border; its colour and dash effect live on the paint itself.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type;
    private int cornerRadius;
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Without attributes: rounded type, radius 0 (square corners), no border, white colour.
        type = a.getInt(R.styleable.CircleImageView_yt_imageType, TYPE_ROUND);
        cornerRadius = a.getDimensionPixelSize(R.styleable.CircleImageView_yt_imageCornerRadius, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_yt_imageBorderWidth, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_yt_imageBorderColor, 0xFFFFFFFF));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setConerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderDash(boolean dash) {
        // Dashes of 10 px drawn and 6 px skipped; a zero border width is raised to 2 px so the
        // dash shows.
        borderPaint.setPathEffect(dash ? new DashPathEffect(new float[]{10, 6}, 0) : null);
        if (dash && borderWidth == 0) {
            borderWidth = 2;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (type == TYPE_CIRCLE) {
            // Radius is half the shorter side; a 200x100 view gives radius 50 centred at (100,
            // 50).
            clip.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
        } else {
            clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // The clip is saved and restored around the image, so the border below is drawn without
        // it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on its path, so the outline is inset by half the width to stay
            // inside the view. Example: width 4 on a 100x100 circle gives rect 2..98, radius 48,
            // and a stroke covering 46 to 50 from the centre. The inset changes rect, which is set
            // afresh at the next draw.
            float inset = borderWidth / 2f;
            rect.inset(inset, inset);
            if (type == TYPE_CIRCLE) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, borderPaint);
            } else {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }
}
