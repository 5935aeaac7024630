/*
 * Wraps a ScrollableViewPager and a page-number indicator in a frame layout, and can fix its
 * aspect ratio from the side and ratio XML attributes or from setRatio. The constructor reads the
 * attributes and then inflates the inner layout, so the pager and indicator container exist before
 * any public setter runs. setAdapter builds the indicator for the adapter's current count,
 * installs the adapter and replaces the internal page listener. That listener moves the indicator
 * and forwards page selections to the listener set through setOnPageChangeListener.
 */
package cn.zalrerio.detail.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zalrerio.ui.R;

public class Banner2 extends FrameLayout {
    private ScrollableViewPager viewPager;
    private FrameLayout indicatorContainer;
    /**
     * Chooses which dimension is derived. 1 computes height from width, 2 computes width from
     * height, and any other value leaves both specs untouched.
     */
    private int side;
    /**
     * Scale factor for the derived side. The XML value is made non-negative, and 0 disables
     * resizing.
     */
    private float ratio;
    /**
     * Always a NumIndicator, because the field is final.
     */
    private final BannerIndicator indicator = new NumIndicator();
    private PageChangeListener pageChangeListener;

    public void setBannerScroll(boolean isScroll) {
        viewPager.setCanScroll(isScroll);
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorContainer.setVisibility(visibility);
    }

    public Banner2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
        initView();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner2, defStyleAttr, 0);
        side = typedArray.getInt(R.styleable.Banner2_side, 0);
        ratio = Math.abs(typedArray.getFloat(R.styleable.Banner2_ratio, 0));
        typedArray.recycle();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_banner_2, this, true);
        viewPager = findViewById(R.id.view_pager);
        indicatorContainer = findViewById(R.id.indicator_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With side 1 and ratio 0.5, a width spec of 1080 px becomes an exact height of 540 px,
        // truncated by the int cast. setRatio does not take the absolute value, so a negative
        // ratio passed there also turns resizing off.
        if (ratio > 0) {
            if (side == 1) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = (int) (widthSize * ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            }
            if (side == 2) {
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                int widthSize = (int) (heightSize * ratio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * The indicator is built from the adapter count at this moment, so a later change in count
     * needs another setAdapter call to rebuild it. The previous internal listener is removed first
     * so repeated calls do not stack indicator updates.
     */
    public void setAdapter(PagerAdapter adapter, FragmentManager fragmentManager) {
        setupIndicator(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener = new PageChangeListener(adapter));
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final PagerAdapter adapter;

        PageChangeListener(PagerAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public void onPageSelected(int position) {
            int count = adapter.getCount();
            // The position is reduced modulo the count from the same adapter, which keeps the
            // indicator within 0 to count-1. The external listener receives only onPageSelected,
            // with the raw position.
            indicator.setCurrentItem(position % count);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

    private void setupIndicator(int size) {
        indicator.setup(indicatorContainer, size);
    }

    /**
     * Optional external listener. It can be set before or after setAdapter, because
     * PageChangeListener reads this field at each page change.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }
}
