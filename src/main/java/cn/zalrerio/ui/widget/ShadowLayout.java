/*
 * Draws a rounded card with a blurred drop shadow behind its children. The padding keeps children
 * inside the card, and each draw rebuilds the card's gradient and shadow from the current colour
 * fields, so the setters only store a value and call invalidate.
 */
package cn.zalrerio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.zalrerio.ui.widget.util.DensityUtil;

/**
 * Card with rounded corners drawn over a soft shadow; the card is a solid colour
 * (setBackgroundColor) or a left-to-right gradient (setBackGradientColor).
 */
public class ShadowLayout extends FrameLayout {
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius = DensityUtil.dp2px(8);
    private final int shadowLimit = DensityUtil.dp2px(5);
    private int shadowColor = Color.parseColor("#2a000000");
    private int startColor = Color.WHITE;
    private int endColor = Color.WHITE;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw when it has no background; without this line the card would
        // never be painted.
        setWillNotDraw(false);
        // Insets the children by shadowLimit on every side, leaving that band free for the shadow.
        setPadding(shadowLimit, shadowLimit, shadowLimit, shadowLimit);
        // Shadow layers on shapes are only drawn in software rendering on many Android versions,
        // so this view uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setmShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setBackGradientColor(int start, int end) {
        startColor = start;
        endColor = end;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackGradientColor(color, color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowLimit, shadowLimit, getWidth() - shadowLimit, getHeight() - shadowLimit);
        // A horizontal gradient across the card; setBackgroundColor passes the same colour twice,
        // so the card comes out solid.
        cardPaint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        // The blur radius is shadowLimit and the shadow is shifted down by half of it. Example: at
        // density 2, shadowLimit is 10px and the offset is 5px.
        cardPaint.setShadowLayer(shadowLimit, 0, shadowLimit / 2f, shadowColor);
        canvas.drawRoundRect(rect, radius, radius, cardPaint);
        // Children are drawn after onDraw, so they sit on top of the card.
        super.onDraw(canvas);
    }
}
