/*
 * Makes an outer vertical RecyclerView share scrolling with a ChildRecyclerView found inside its
 * last child. Nested pre-scroll and pre-fling let the parent move first: content moving up until
 * the parent reaches its end, content moving down once the child reports its top. A parent fling
 * records its velocity in fling(), onScrolled sums the distance it travels into totalDy, and when
 * scrolling goes idle at the end, dispatchChildFling passes the remainder on to the child. Touch
 * handling forwards finger movement to the child while the parent sits at its end.
 */
package com.yt.mall.recommend.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yt.mall.recommend.utils.FlingHelper

/**
 * 父控件
 */
class NestedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val mFlingHelper = FlingHelper(context)
    private var lastY = 0F
    private var velocityY = 0
    private var mMaxDistance = mFlingHelper.getVelocityByDistance(
        (4 * Resources.getSystem().displayMetrics.heightPixels).toDouble()
    )
    var totalDy = 0
    var isStartFling = false

    /**
     * The child is scrolled at once and the parent 50 ms later through a posted callback.
     */
    override fun scrollToPosition(position: Int) {
        findNestedScrollingChildRecyclerView()?.run {
            scrollToPosition(position)
        }
        postDelayed({
            super@NestedRecyclerView.scrollToPosition(position)
        }, 50)
    }

    /**
     * Only the last child of the parent is searched; this returns null when the list is empty or
     * no ChildRecyclerView is found.
     */
    private fun findNestedScrollingChildRecyclerView(): ChildRecyclerView? {
        return if (childCount > 0) {
            findChildRecyclerView(getChildAt(childCount - 1))
        } else null
    }

    /**
     * Depth-first search that returns the first ChildRecyclerView reached.
     */
    private fun findChildRecyclerView(child: View?): ChildRecyclerView? {
        if (child is ChildRecyclerView) {
            return child
        } else if (child is ViewGroup && child.childCount > 0) {
            for (i in 0 until child.childCount) {
                findChildRecyclerView(child.getChildAt(i))?.let {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Example: if getSplineFlingDistance(velocityY) gives 3000 and the parent already travelled
     * totalDy = 1000, getVelocityByDistance(2000) is flung into the child. Both fields are cleared
     * on every call, so one fling is handed off at most once.
     */
    private fun dispatchChildFling() {
        if (isScrollEnd()) {
            if (velocityY != 0) {
                val splineFlingDistance = mFlingHelper.getSplineFlingDistance(velocityY)
                if (splineFlingDistance > totalDy) {
                    val velocityByDistance =
                        mFlingHelper.getVelocityByDistance((splineFlingDistance - totalDy).toDouble())
                    childFling(velocityByDistance)
                }
            }
        }
        totalDy = 0
        velocityY = 0
    }

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchChildFling()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // isStartFling is set in fling(); clearing totalDy on the first scroll after it
                // makes totalDy count only that fling's travel.
                if (isStartFling) {
                    totalDy = 0
                    isStartFling = false
                }
                totalDy += dy
            }
        })
    }

    private fun isScrollEnd(): Boolean {
// 是否到底部
        return !canScrollVertically(1)
    }

    /**
     * Nested scrolling is accepted only from a ChildRecyclerView target.
     */
    override fun onStartNestedScroll(child: View?, target: View?, nestedScrollAxes: Int): Boolean {
        return target != null && target is ChildRecyclerView
    }

    /**
    父View优先处理子View的滚动
     */
    override fun onNestedPreScroll(target: View?, dx: Int, dy: Int, consumed: IntArray) {
        val childRecyclerView = findNestedScrollingChildRecyclerView()
        // Example: dy = 30 while the parent is not at its end sets consumed[1] to 30, so the child
        // receives none of it. In every other case the child scrolls itself.
        val canScrollParentTop = dy > 0 && !isScrollEnd()
        val canScrollParentBottom = dy < 0 && childRecyclerView != null && childRecyclerView.isScrollTop()
        if (canScrollParentTop || canScrollParentBottom) {
            scrollBy(0, dy)
            consumed[1] = dy
        }
    }

    /** 父View和子View一起处理fling效果
    当父View滚动到底部，向上滚动子View不触发fling，改为由父View触发fling，否则由子View触发fling
     */
    override fun onNestedPreFling(target: View?, velocityX: Float, velocityY: Float): Boolean {
        val childRecyclerView = findNestedScrollingChildRecyclerView()
        val canScrollParentTop = velocityY > 0 && !isScrollEnd()
        // Same cases as onNestedPreScroll; returning true keeps the child from flinging as well.
        val canScrollParentBottom = velocityY < 0 && childRecyclerView?.isScrollTop() == true

        return if (canScrollParentBottom || canScrollParentTop) {
            fling(0, velocityY.toInt())
            true
        } else false
    }

    override fun onNestedFling(target: View?, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // Always reports the fling as consumed.
        return true
    }

    private fun childFling(velY: Int) {
        findNestedScrollingChildRecyclerView()?.run { fling(0, velY) }
    }

    /**
     * Must be called to install the layout manager; exceptions from scrolling, layout and
     * disappearing views are printed, and a failed scroll reports 0 consumed.
     */
    fun initLayoutManager() {
        layoutManager = object : LinearLayoutManager(context) {

            override fun scrollVerticallyBy(dy: Int, recycler: Recycler?, state: State?): Int {
                return try {
                    super.scrollVerticallyBy(dy, recycler, state)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    0
                }
            }

            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }

            override fun onLayoutChildren(recycler: Recycler?, state: State?) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * 阻断父控件触摸事件崩溃
             */
            override fun addDisappearingView(child: View?) {
                try {
                    super.addDisappearingView(child)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * 子控件未到顶部则父控件不能滚动
             */
            override fun canScrollVertically(): Boolean {
                // RecyclerView only scrolls or flings through its layout manager while this
                // returns true, so the parent stays still until the child is at its top or absent.
                val childRecyclerView = findNestedScrollingChildRecyclerView()
                return childRecyclerView == null || childRecyclerView.isScrollTop()
            }

        }.apply {
            this.orientation = LinearLayoutManager.VERTICAL
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling and drops its velocity, so no stale fling is
            // handed to the child.
            velocityY = 0
            stopScroll()
        }
        if (ev != null && ev.action != MotionEvent.ACTION_MOVE) {
            // Resetting lastY makes onTouchEvent treat the next event as the start of a gesture.
            lastY = 0F
        }
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 父控件移动与子控件一致
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (lastY == 0F) {
            lastY = e.y
        }
        if (isScrollEnd()) {
            findNestedScrollingChildRecyclerView()?.run {
                // Example: lastY 500 and e.y 480 give dy = 20, scrolling the child 20 px as the
                // finger moves up.
                val dy = (lastY - e.y).toInt()
                if (dy != 0) {
                    scrollBy(0, dy)
                }
            }
        }
        lastY = e.y
        return try {
            super.onTouchEvent(e)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun fling(velX: Int, velY: Int): Boolean {
        val fling = super.fling(velX, velY)
        // Only a successful fling with positive velocity is recorded for hand-off; anything else
        // clears velocityY.
        if (fling && velY > 0) {
            isStartFling = true
            velocityY = velY
        } else {
            velocityY = 0
        }
        return fling
    }
}
