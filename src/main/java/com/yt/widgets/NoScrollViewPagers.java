/*
 * ViewPager with touch paging turned off.
 */
package com.yt.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager that the user cannot swipe; pages change only through setCurrentItem. */
public class NoScrollViewPagers extends ViewPager {

    public NoScrollViewPagers(Context context) {
        super(context);
    }

    public NoScrollViewPagers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child views still get their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are not consumed, so drags never turn the page.
        return false;
    }
}
