/*
 * Base for banner page indicators that returns itself as the indicator view and keeps an
 * IndicatorConfig that the page callbacks update. Subclasses do the drawing from that config with
 * the shared anti-aliased paint. A change in page count triggers a new layout, while a selection
 * only triggers a redraw; scroll progress and scroll-state events are ignored.
 */
package cn.zalrerio.ui.widget.banner.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.zalrerio.ui.widget.banner.config.IndicatorConfig;

/** Indicator drawn by a subclass from its config, which follows the banner's pages. */
public abstract class BaseIndicator extends View implements Indicator {
    protected final IndicatorConfig config = new IndicatorConfig();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        // The count changes here as well as the position, so requestLayout lets a subclass measure
        // again for the new count instead of only redrawing.
        config.setIndicatorSize(count);
        config.setCurrentPosition(currentPosition);
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the current position changes, so invalidate redraws without a new measure.
        config.setCurrentPosition(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
