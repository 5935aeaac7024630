package com.yt.mall.my;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for menu cards that callers size to their rows: it never scrolls on its own, so the page
 * around it scrolls instead.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
