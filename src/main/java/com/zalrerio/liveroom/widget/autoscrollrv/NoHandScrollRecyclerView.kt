/*
 * Swallows every touch event so users cannot scroll or tap rows by hand; it still scrolls when
 * code asks it to.
 */
package com.zalrerio.liveroom.widget.autoscrollrv

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NoHandScrollRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    // 拦截并消费所有触摸事件，禁止手动滑动
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Returning true for every event keeps touches from ever reaching the child item views.
        return true
    }

    /**
     * Consuming the event without calling super skips RecyclerView's drag and fling handling.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return true
    }
}
