/*
 * Draws one circle per page in a row, with the current page's circle in the selected colour and
 * radius and the others in the normal ones. Size and spacing come from the indicator config. With
 * fewer than two pages nothing extra is measured or drawn.
 */
package cn.zalrerio.ui.widget.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CircleIndicator extends BaseIndicator {

    private float mNormalRadius;
    private float mSelectedRadius;
    private float maxRadius;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Radii are half the configured widths; onMeasure recomputes them so later config changes
        // are picked up.
        mNormalRadius = config.getNormalWidth() / 2.0F;
        mSelectedRadius = config.getSelectedWidth() / 2.0F;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        // With zero or one page, the base class's measurement is kept.
        if (count <= 1) {
            return;
        }

        mNormalRadius = config.getNormalWidth() / 2.0F;
        mSelectedRadius = config.getSelectedWidth() / 2.0F;
        maxRadius = Math.max(mSelectedRadius, mNormalRadius);
        // Example: normal width 10, selected width 20, 4 items, space 5 gives maxRadius 10,
        // circles 20+3*10=50, spaces 15, width 65 and height 20.
        float circleWidth = maxRadius * 2 + (count - 1) * mNormalRadius * 2;
        float spaceWidth = (count - 1) * config.getIndicatorSpace();

        int width = (int) (circleWidth + spaceWidth);
        int height = (int) (maxRadius * 2);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemCount = config.getIndicatorSize();
        if (itemCount <= 1) return;

        for (int i = 0; i < itemCount; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
            float radius = config.getCurrentPosition() == i ? mSelectedRadius : mNormalRadius;
            // Centres step by one normal diameter plus the space, starting at maxRadius; with the
            // numbers above they fall at 10, 25, 40 and 55.
            canvas.drawCircle(maxRadius + i * (mNormalRadius * 2 + config.getIndicatorSpace()), maxRadius, radius, mPaint);
        }
    }
}
