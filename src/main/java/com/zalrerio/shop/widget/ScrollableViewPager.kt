package com.zalrerio.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** ViewPager whose swiping can be switched off; pages then change only through setCurrentItem. */
class ScrollableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var isScrollable = true

    override fun onTouchEvent(ev: MotionEvent?): Boolean = isScrollable && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = isScrollable && super.onInterceptTouchEvent(ev)
}
