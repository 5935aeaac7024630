/*
 * A SmartRefreshLayout that allows pull-to-refresh only when a CoordinatorLayout and a top
 * RecyclerView, both found by ids from XML attributes, are at their start. The check runs on every
 * intercept, so each touch event sees the current scroll position.
 */
package com.yt.mall.recommend.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.refresh.SmartRefreshLayout
import com.yt.mall.recommend.R
import com.yt.mall.recommend.utils.isTouchTop

class YTBehaviorSmartRefreshView(context: Context, attrs: AttributeSet) : SmartRefreshLayout(context, attrs) {

    private var coordinatorLayoutId: Int = NO_ID
    private var topRecyclerViewId: Int = NO_ID
    /**
     * Both lookups run on the first touch, after inflation has added the children.
     */
    private val coordinatorLayout: CoordinatorLayout? by lazy { findViewById<CoordinatorLayout>(coordinatorLayoutId) }
    private val topRecyclerView by lazy { findViewById<RecyclerView>(topRecyclerViewId) }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BehaviorSmartRefreshLayout).apply {
            coordinatorLayoutId = getResourceId(R.styleable.BehaviorSmartRefreshLayout_coordinatorLayoutId, -1)
            topRecyclerViewId = getResourceId(R.styleable.BehaviorSmartRefreshLayout_topRecyclerViewId, -1)
        }.recycle()
    }

    /**
     * If the coordinator is missing, its scrollY comes back as null, which does not equal 0, so
     * refresh stays off. Refresh is switched off only when it is currently on.
     */
    private fun shouldEnableRefresh() {
        if (coordinatorLayout?.scrollY == 0 && topRecyclerView.isTouchTop()) {
            setEnableRefresh(true)
        } else if (mEnableRefresh) {
            setEnableRefresh(false)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        shouldEnableRefresh()
        return super.onInterceptTouchEvent(event)
    }


}
