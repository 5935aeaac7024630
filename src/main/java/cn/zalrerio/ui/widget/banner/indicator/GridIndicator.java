/*
 * Draws one bar per page, each of the selected width and 2dp tall, with the current page's bar in
 * the selected colour and the rest in the normal colour. With fewer than two pages the base
 * class's measurement and drawing are left as they are.
 */
package cn.zalrerio.ui.widget.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.zalrerio.ui.widget.util.DensityUtil;

public class GridIndicator extends BaseIndicator {

    public GridIndicator(Context context) {
        this(context, null);
    }

    public GridIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        // Example: selected width 20, space 4 and 3 items give 60+8=68 px.
        int width = (int) (config.getSelectedWidth() * count + config.getIndicatorSpace() * (count - 1));
        int height = DensityUtil.dp2px(2);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        for (int i = 0; i < count; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
            // Bar i spans from i*(width+space) to that value plus width at full view height; with
            // the numbers above, bar 1 covers 24 to 44.
            canvas.drawRect((config.getSelectedWidth() + config.getIndicatorSpace()) * i, 0, (config.getSelectedWidth() + config.getIndicatorSpace()) * i + config.getSelectedWidth(), getHeight(), mPaint);
        }
    }

}
