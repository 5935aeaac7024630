/*
 * Wraps a ViewPager2 and sends its page callbacks to the indicator, the page listeners and the
 * banner listener. When a scroll comes to rest on a copy page, the banner jumps to the original
 * without animation. A posted Runnable moves on one page at a time; touches, start and
 * attach/detach all remove any pending run before posting a new one, so only one is ever queued.
 */
package cn.zalrerio.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import cn.zalrerio.ui.widget.banner.adapter.BannerAdapter;
import cn.zalrerio.ui.widget.banner.indicator.Indicator;
import cn.zalrerio.ui.widget.banner.listener.OnBannerListener;
import cn.zalrerio.ui.widget.banner.listener.OnPageChangeListener;
import cn.zalrerio.ui.widget.banner.util.BannerUtils;

/**
 * Endless banner over a ViewPager2: the adapter pads the items with a copy of the last in front
 * and of the first at the end, and the banner jumps from a copy to its original when a swipe
 * settles. After start() it moves on every 3 seconds, paused while touched. Listeners and the
 * indicator get real item indexes.
 */
public class YTBanner<T, BA extends BannerAdapter<?, ?>> extends FrameLayout {
    private static final long LOOP_TIME = 3000;
    private final ViewPager2 viewPager;
    private final List<OnPageChangeListener> pageListeners = new ArrayList<>();
    private BA adapter;
    private Indicator indicator;
    private OnBannerListener<T> bannerListener;
    private boolean looping;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            // Stops posting itself once looping is off or there are fewer than two items. Example:
            // 3 items make pages 0 to 4; from page 3 it moves to page 4, the copy of the first
            // item, and the idle handler then jumps to page 1.
            if (looping && getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                postDelayed(this, LOOP_TIME);
            }
        }
    };

    public YTBanner(Context context) {
        this(context, null);
    }

    public YTBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = BannerUtils.getRealPosition(position, getRealCount());
                for (OnPageChangeListener l : pageListeners) l.onPageScrolled(real, positionOffset, positionOffsetPixels);
                if (indicator != null) indicator.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int real = BannerUtils.getRealPosition(position, getRealCount());
                for (OnPageChangeListener l : pageListeners) l.onPageSelected(real);
                if (indicator != null) indicator.onPageSelected(real);
                if (bannerListener != null) bannerListener.onBannerChanged(real);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only an idle pager jumps, so a swipe that is still moving is not cut short. Page
                // 0 holds the copy of the last item and goes to realCount; page realCount + 1
                // holds the copy of the first and goes to 1.
                if (state == ViewPager2.SCROLL_STATE_IDLE && getRealCount() > 1) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(getRealCount(), false);
                    } else if (current == getRealCount() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                // Listeners hear the idle state after the jump has been made.
                for (OnPageChangeListener l : pageListeners) l.onPageScrollStateChanged(state);
                if (indicator != null) indicator.onPageScrollStateChanged(state);
            }
        });
    }

    private int getRealCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    public void setAdapter(BA adapter) {
        this.adapter = adapter;
        if (bannerListener != null) {
            // Setting the banner listener before or after the adapter gives the same result, since
            // each setter passes the listener on to the other.
            adapter.setOnBannerListener(bannerListener);
        }
        viewPager.setAdapter(adapter);
        // With two or more items the banner opens on page 1, the first real item; with one item or
        // none it stays on page 0 and the idle jump is skipped.
        viewPager.setCurrentItem(getRealCount() > 1 ? 1 : 0, false);
        if (indicator != null) {
            indicator.onPageChanged(getRealCount(), 0);
        }
    }

    /** Shows the indicator at the bottom centre; null removes it. */
    public void setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        if (indicator != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // An 8dp bottom margin, converted with the screen density.
            lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
            addView(indicator.getIndicatorView(), lp);
            // Syncs a newly added indicator with the current item count and the real position.
            indicator.onPageChanged(getRealCount(), BannerUtils.getRealPosition(viewPager.getCurrentItem(), getRealCount()));
        }
    }

    public void setIndicatorNormalColor(int color) {
        if (indicator != null) indicator.getIndicatorConfig().setNormalColor(color);
    }

    public void setIndicatorSelectedColor(int color) {
        if (indicator != null) indicator.getIndicatorConfig().setSelectedColor(color);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public void setOnBannerListener(OnBannerListener<T> listener) {
        bannerListener = listener;
        if (adapter != null) {
            adapter.setOnBannerListener(listener);
        }
    }

    /** Starts moving on by itself. */
    public void start() {
        looping = true;
        // Removing first stops repeated start() calls from queuing extra runs, which would make
        // the banner move faster than every 3 seconds.
        removeCallbacks(loop);
        postDelayed(loop, LOOP_TIME);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (looping) {
            int action = ev.getActionMasked();
            // A finger down cancels the pending move; lifting or a cancelled gesture restarts a
            // full 3-second wait. Moves change nothing.
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(loop);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(loop);
                postDelayed(loop, LOOP_TIME);
            }
        }
        // Touches still reach the ViewPager2 whatever the loop state.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // No move is pending while the banner is off screen; onAttachedToWindow posts it again if
        // looping is on.
        removeCallbacks(loop);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            removeCallbacks(loop);
            postDelayed(loop, LOOP_TIME);
        }
    }
}
