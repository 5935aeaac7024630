/*
 * Holds a SmartTabStrip as its only child. It fills the strip with one tab view per adapter page
 * whenever setViewPager or setCustomTabView runs; populateTabStrip is the one place tabs are made.
 * The pager listener moves the strip's underline, marks the selected tab, then passes each event
 * on to the optional pageChangeListener. A tab tap reports to tabClickListener before it switches
 * the pager.
 */
package com.zalrerio.view.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs for a ViewPager: one tab view per page, made by the TabProvider, sharing the width
 * evenly. A tap selects the page; the underline follows scrolling.
 */
public class SmartTabLayout extends HorizontalScrollView {
    private final SmartTabStrip tabStrip;
    private ViewPager viewPager;
    private TabProvider tabProvider = new MainTabProvider();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport makes the strip, and with it the weighted tabs, span the full width
        // even when the tabs would fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new SmartTabStrip(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Sets how tab views are made; tabs already shown are made again. */
    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
        // With no pager set yet this only clears the strip; the tabs come when setViewPager runs.
        populateTabStrip();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public View getTabAt(int position) {
        // Null when the position is out of range or no tabs exist.
        return tabStrip.getChildAt(position);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset runs from 0 to 1 toward page position + 1, and the strip slides the
                // underline between those two tabs.
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Resets the offset so the underline sits fully under the new page's tab.
                tabStrip.onViewPagerPageChanged(position, 0f);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabStrip.getChildAt(i).setSelected(i == position);
                }
                if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
        populateTabStrip();
    }

    private void populateTabStrip() {
        // Cleared first so that a rebuild never duplicates tabs.
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = tabProvider.createTabView(tabStrip, i, adapter);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (tabClickListener != null) tabClickListener.onTabClicked(position);
                // Runs after the click listener, so the listener sees the old page still current.
                viewPager.setCurrentItem(position);
            });
            tab.setSelected(i == viewPager.getCurrentItem());
            // Width 0 with weight 1 shares the strip evenly: four tabs each get a quarter.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Places the underline under the current page without waiting for a scroll.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }
}
