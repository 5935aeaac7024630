/*
 * Collapses a home screen by scrolling the parent CoordinatorLayout itself, so that a header, the
 * child top list and a bottom list or pager slide together as one page. layoutDependsOn records
 * the parent and child and looks up the related views by id, and onLayoutChild places the child
 * under the header. The nested-scroll callbacks decide whether each dy goes to the parent, the top
 * RecyclerView or the bottom list. Every parent movement passes through scrollY, which clamps the
 * distance, updates offset and notifies the listeners. Shared state includes offset, the cached
 * total range (cleared on each layout), scrollState, the fling flags and the last nested target.
 * Public helpers jump or animate to the top or to the sticky position.
 */
package com.yt.mall.recommend.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.annotation.IntDef
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.zalrerio.codeless.agent.PluginAgent
import com.refresh.SmartRefreshLayout
import com.yt.mall.recommend.R
import com.yt.mall.recommend.listener.IRecommendView
import com.yt.mall.recommend.utils.isTouchBottom
import com.yt.mall.recommend.utils.isTouchTop
import com.yt.utils.DisplayUtil
import com.yt.utils.ResourceUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Description: 首页折叠效果Behavior
 * 协调顶部列表(child)、headerView、bottomView、stickyView等之间的嵌套滑动
 */

class HomeBehavior<V : View> : CoordinatorLayout.Behavior<V> {
    /**
     * Set in layoutDependsOn. Its scrollY is the collapse position, and every movement of the page
     * is a scrollBy on this layout.
     */
    var parent: CoordinatorLayout? = null
    /**
     * Set in layoutDependsOn. Its measured height is the main term of the total scroll range.
     */
    private var child: V? = null
    /**
     * Created on the first add, so the notify loops in scrollY do nothing until a listener is
     * registered.
     */
    private var mListeners: MutableList<OnOffsetChangedListener>? = null
    private var mChangeListeners: MutableList<OnNestScrollChangedListener>? = null
    private var onNestedScrollStateListeners: MutableList<OnNestedScrollStateListener>? = null
    /**
     * Set by non-touch pre-scrolls and by the fling callbacks, and cleared in onStopNestedScroll.
     * If it is still set when a new ACTION_DOWN arrives, the running scroll of the target is
     * stopped.
     */
    private var isFling: Boolean = false
    /**
     * True after ACTION_UP and reset on ACTION_DOWN. onStopNestedScroll uses it to choose how the
     * idle state is delivered.
     */
    private var isActionUp: Boolean = false
    /**
     * Makes the recursive disabling of horizontal RecyclerViews run once, on the first ACTION_DOWN
     * that reaches this behavior.
     */
    private var isDisableRecyclerViewNestedScrolling: Boolean = false
    /**
     * The last view that sent a nested pre-scroll. stopTargetNestedScroll acts on it, and
     * isListScroll2Top searches it when there is no bottomView.
     */
    private var target: View? = null
    private var nestedScrollingChildListener: NestedScrollingChildListener? = null
    /**
     * Subscription created by the idle dispatch in onStopNestedScroll. It is disposed at the next
     * pre-scroll or stop, so pending idle callbacks do not arrive after a new scroll has begun.
     */
    private var disposable: Disposable? = null
    /**
     * Receives the accumulated scroll of the top list, or offset plus that amount, which scrollY
     * reports for colour changes.
     */
    var onParallaListener: OnParallaxListener? = null
    /**
     * True from the first pre-scroll until onStopNestedScroll. Together with isFling, it tells
     * ACTION_DOWN whether a scroll is still running.
     */
    private var isNestedScrolling: Boolean = false
    /**
     * 自定义view,设置此view则支持自带下拉刷新
     */
    private var pullRefreshView: SmartRefreshLayout? = null

    /**
     * TopView
     * 作为child的顶部列表
     */
    private var topRecyclerView: RecyclerView? = null

    // 跟topRecyclerView滑动相关的信息
    private var topRecyclerViewTotalDy: Int = 0

    /**
     * BottomView
     * 底部列表所在的View
     */
    internal var bottomView: View? = null

    /**
     * child上方的头部View
     */
    private var headerView: View? = null

    /**
     * 不随滑动的置顶View
     */
    private var pinView: View? = null

    /**
     * 一般用来放置搜索框和BottomView内容切换到一起时,顶部浮动的分类布局
     */
    private var stickyView: View? = null

    /**
     * 滑动时伴随top布局的view
     */
    var parallaxView: View? = null

    /**
     * 返回顶部按钮
     */
    private var backToTopView: View? = null

    /**
     * 滑动状态
     */
    @State
    var scrollState = SCROLL_STATE_IDLE
        /**
         * Changed only by the nested-scroll callbacks and restAfterRefresh.
         */
        private set
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING)
    annotation class State

    /**
     * 底部列表是否已在首次展示时置顶
     */
    private var bottomListFirstTimeShowReseted = false
    /*-------------------------Companion------------------------------*/
    companion object {
        private val searchBarColor = ResourceUtil.getColor(R.color.red_main)
        /**
         * Marks the range cache as empty. A computed range is clamped to at least 0, so -1 cannot
         * be confused with a real value.
         */
        private const val INVALID_SCROLL_RANGE = -1
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_DRAGGING = 1
        const val SCROLL_STATE_SETTLING = 2
        /**
         * Milliseconds for animating the whole total range. Shorter distances get a proportionally
         * shorter duration.
         */
        private const val DURATION = 260
        /**
         * 200dp in pixels. scrollY only forwards to onParallaListener while the top list's own
         * accumulated scroll is below this distance.
         */
        private val STATIC_COLOR_DISTANCE = DisplayUtil.dip2px(200f)
    }

    /**
     * Shared by both smooth-scroll animations.
     */
    private val mInterplator = DecelerateInterpolator()
    /**
     * Filled lazily by getTotalScrollRange and reset on every layout, on refresh and through
     * resetTotalScrollRange.
     */
    private var mTotalScrollRange: Int = INVALID_SCROLL_RANGE
    /**
     * Int offset 当前滚动值,从0开始
     */
    var offset: Int = 0
    /**
     * Created lazily so that one instance is added to the top list. It sums the list's own dy into
     * topRecyclerViewTotalDy, which scrollY and setTopRecyclerViewTop reset to 0 when the list
     * returns to the top.
     */
    private val topRecyclerViewScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                topRecyclerViewTotalDy += dy
                onParallaListener?.onScroll(topRecyclerViewTotalDy)
            }
        }
    }
    /*-------------------------可以外部设置的ID------------------------------*/
    var pullRefreshViewId: Int = -1

    /**
     * The id fields default to -1, which is View.NO_ID. findViewById finds nothing for it, so the
     * matching view stays null and its feature is off.
     */
    var bottomViewId: Int = -1

    var headerViewId: Int = -1

    var pinViewId: Int = -1

    var stickyViewId: Int = -1

    var parallaxViewId: Int = -1

    var backToTopViewId: Int = -1

    var tipGlueViewId: Int = -1

    /**
     * The code default is 0.3, but the XML constructor falls back to 0.6 when the attribute is
     * absent.
     */
    var parallaxMultiplier = 0.3f

    /**
     * Scratch rectangles for onLayoutChild, reused so that a layout pass does not allocate.
     */
    internal val mTempRect1 = Rect()
    internal val mTempRect2 = Rect()

    /**
     * For attaching in code. Set the id properties before the first layoutDependsOn, because
     * lookups happen there.
     */
    constructor() : super()
    /**
     * Used when the behavior is declared in XML. It reads every view id and the parallax
     * multiplier from the HomeBehavior styleable.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.HomeBehavior).apply {
            pullRefreshViewId = getResourceId(R.styleable.HomeBehavior_pullRefreshViewId, -1)
            headerViewId = getResourceId(R.styleable.HomeBehavior_headerViewId, -1)
            bottomViewId = getResourceId(R.styleable.HomeBehavior_bottomViewId, -1)
            pinViewId = getResourceId(R.styleable.HomeBehavior_pinViewId, -1)
            stickyViewId = getResourceId(R.styleable.HomeBehavior_stickyViewId, -1)
            parallaxViewId = getResourceId(R.styleable.HomeBehavior_parallaxViewId, -1)
            parallaxMultiplier = getFloat(R.styleable.HomeBehavior_parallaxMultiplier, 0.6f)
            backToTopViewId = getResourceId(R.styleable.HomeBehavior_backToTopViewId, -1)
            // The TypedArray must be recycled once all attributes have been read.
            recycle()
        }
    }

    /*-------------------------计算相关------------------------------*/
    /**
     * 获取当前scrollY
     */
    private fun getScrollY(): Int = parent?.scrollY ?: 0

    /**
     * 可用于bottomview设置min height
     */
    fun getHeaderViewHeight() = headerView?.measuredHeight ?: 0

    /**
     * 获得parallaxView的高度范围
     */
    fun getTopRange() = Math.max(0, parallaxView?.measuredHeight ?: 0)

    /**
     * 获得总的折叠range
     */
    fun getTotalScrollRange(): Int {
        // Returns the cached value until one of the reset points clears it.
        if (mTotalScrollRange != INVALID_SCROLL_RANGE) {
            return mTotalScrollRange
        } else {
            // Range = child height + header height - the parent height left for the child.
            // Example: parent 1800, bottom 1200, sticky 100, header 300, child 1500 gives 500
            // left, and 1500 - 500 + 300 = 1300.
            val childHeight = child?.measuredHeight ?: 0
            val bottomHeight = when {
                // A bottom view that is missing or not shown takes no room.
                bottomView == null || bottomView?.isShown != true -> 0
                else -> bottomView?.measuredHeight ?: 0
            }
            // If a sticky view exists but is hidden, the whole parent height counts. In the
            // example above this gives 1500 - 1800 + 300 = 0, so nothing collapses.
            val parentMinHead = when {
                stickyView != null && !isStickyViewShowing() -> parent?.measuredHeight ?: 0
                else -> (parent?.measuredHeight ?: 0) - bottomHeight - (stickyView?.measuredHeight ?: 0)
            }
            val delta = childHeight - parentMinHead + (headerView?.measuredHeight ?: 0)
            // Clamped so that a short child gives 0, never a negative range.
            mTotalScrollRange = Math.max(0, delta)
            return mTotalScrollRange
        }
    }

    /**
     * 判断bottomView里面的list是否滑动到top
     */
    private fun isListScroll2Top(): Boolean {
        // An outside listener can take over the top check, but only while shouldIntercept returns
        // true.
        nestedScrollingChildListener?.apply {
            // 由外部决定是否已滑动到顶部
            if (shouldIntercept()) {
                return isScroll2Top()
            }
        }
        var target: View? = null
        bottomView?.let {
            // SwipeRefreshLayout answers through canChildScrollUp. Any other scrolling child is
            // tested below with canScrollVertically(-1).
            when (val canScroll = findPagerTarget<NestedScrollingChild?>(it)) {
                is SwipeRefreshLayout -> return canScroll.canChildScrollUp().not()
                else -> target = canScroll as? View
            }
        } ?: apply {
            // With no bottomView and no nested target seen yet, the list is treated as being at
            // the top.
            val pagerTarget = this.target ?: return true
            target = findFirstNestedScrollingChild<NestedScrollingChild>(pagerTarget) as? View
        }
        // A child that cannot scroll up is at its top. When no scrolling child is found, the
        // result is also true.
        return target?.canScrollVertically(-1)?.not() ?: true
    }

    /*-------------------------接口相关------------------------------*/
    /**
     * 当需要判断bottomview是否滑动到顶部回调
     */
    fun setNstedScrollingChildListener(nestedScrollingChildListener: NestedScrollingChildListener) {
        this.nestedScrollingChildListener = nestedScrollingChildListener
    }

    /**
     * 滑动状态变化监听
     */
    fun addOnNestedScrollStateListener(onScrollStateChangeListener: OnNestedScrollStateListener?) {
        // The list is created on first use. Null and duplicate listeners are ignored.
        if (onNestedScrollStateListeners == null) onNestedScrollStateListeners = mutableListOf()
        if (null != onScrollStateChangeListener
            && onNestedScrollStateListeners?.contains(onScrollStateChangeListener) == false
        ) {
            onNestedScrollStateListeners?.add(onScrollStateChangeListener)
        }
    }

    /**
     * 移除滑动状态变化监听
     *
     * @param onScrollStateChangeListener OnNestedScrollStateListener
     */
    fun removeOnNestedScrollStateListner(onScrollStateChangeListener: OnNestedScrollStateListener?) {
        // Null is ignored. Removing before any add does nothing because the list is still null.
        if (null != onScrollStateChangeListener) {
            onNestedScrollStateListeners?.remove(onScrollStateChangeListener)
        }
    }

    /**
     * Add a listener that will be called when the offset of this behavior
     * changes.
     *
     * @param listener The listener that will be called when the offset changes.
     */
    fun addOnOffsetChangedListener(listener: OnOffsetChangedListener?) {
        // Same rules as the state listeners: lazy list, no null, no duplicates.
        if (mListeners == null) {
            mListeners = mutableListOf()
        }
        if (listener != null && mListeners?.contains(listener) == false) {
            mListeners?.add(listener)
        }
    }

    /**
     * Remove the previously added [OnOffsetChangedListener].
     *
     * @param listener the listener to remove.
     */
    fun removeOnOffsetChangedListener(listener: OnOffsetChangedListener?) {
        if (null != listener) {
            mListeners?.remove(listener)
        }
    }

    /**
     * Add a listener that will be called when nest scrolling.
     *
     * @param listener The listener that will be called when nest scrolling.
     */
    fun addOnNestScrollChangedListener(listener: OnNestScrollChangedListener?) {
        // Same lazy, null-free, duplicate-free registration.
        if (mChangeListeners == null) {
            mChangeListeners = mutableListOf()
        }
        if (listener != null && mChangeListeners?.contains(listener) == false) {
            mChangeListeners?.add(listener)
        }
    }

    /**
     * Remove the previously added [OnNestScrollChangedListener].
     *
     * @param listener the listener to remove.
     */
    fun removeOnNestScrollChangedListner(listener: OnNestScrollChangedListener?) {
        if (null != listener) {
            mChangeListeners?.remove(listener)
        }
    }

    /*------------------------- CoordinatorLayout.Behavior override------------------------------*/

    /**
     * 利用这个方法获取其他控件的实例和引用
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        // 首次使用的时候把recycleView的监听加上
        if (child is RecyclerView && topRecyclerView == null) {
            // Only a RecyclerView child is tracked as the top list, and its scroll listener is
            // added once.
            topRecyclerView = child
            topRecyclerView?.addOnScrollListener(topRecyclerViewScrollListener)
        }

        // CoordinatorLayout calls this for each sibling, which makes it a repeated hook for
        // capturing references.
        this.child = child
        this.parent = parent
        // 获取其他实例对象
        val v = viewInViewPager(parent)
        // When the parent sits inside a ViewPager, ids are searched under the parent only.
        // Otherwise they are searched from the window root.
        val rootView = (if (v == null) parent.rootView else parent) ?: parent
        // Each lookup runs only while its field is null. Later calls retry views that were missing
        // and never replace views that were found.
        if (null == pullRefreshView) pullRefreshView = rootView.findViewById(pullRefreshViewId)
        if (null == pinView) pinView = rootView.findViewById(pinViewId)
        if (null == stickyView) stickyView = rootView.findViewById(stickyViewId)
        if (null == parallaxView) parallaxView = rootView.findViewById(parallaxViewId)
        // The click listener is attached once, when the button is first found. A click animates
        // the page back to the top.
        if (null == backToTopView) backToTopView = rootView.findViewById<View>(backToTopViewId)?.apply {
            setOnClickListener {
                PluginAgent.onClick(it)
                smoothScrollToTop()
            }
        }

        if (null == parallaxView) parallaxView = rootView.findViewById(parallaxViewId)
        if (null == headerView) headerView = rootView.findViewById(headerViewId)
        if (null == bottomView) bottomView = rootView.findViewById(bottomViewId)

        // Returning false declares no layout dependency. The method is used only for its side
        // effects.
        return false
    }

    override fun onMeasureChild(parent: CoordinatorLayout, child: V, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        // child高度为WRAP_CONTENT时,不限制高度进行测量
        val height = (child.layoutParams as CoordinatorLayout.LayoutParams).height;
        // Measuring with UNSPECIFIED height lets the child take its full content height, which can
        // exceed the parent. The extra part is what parent scrolling reveals.
        return if (height == CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightUsed);
            true
        } else super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // Heights may change between layouts, so the range is recomputed on next use.
        mTotalScrollRange = INVALID_SCROLL_RANGE
        // 有headerView时,child布局在headerView下方
        if (headerView != null) {
            val lp = child.layoutParams as CoordinatorLayout.LayoutParams
            // The box starts at the header's bottom edge and has the height of the parent's padded
            // area, so the child sits directly under the header. The header must be laid out
            // first.
            mTempRect1.set(
                    parent.paddingLeft + lp.leftMargin,
                    headerView?.bottom!! + lp.topMargin,
                    parent.width - parent.paddingRight - lp.rightMargin,
                    headerView?.bottom!! + parent.height - parent.paddingBottom - lp.bottomMargin
            )
            // Positions the child inside that box by its gravity. resolveGravity supplies
            // top-start when none is set.
            GravityCompat.apply(resolveGravity(lp.gravity), child.measuredWidth, child.measuredHeight,
                    mTempRect1, mTempRect2, layoutDirection
            )
            child.layout(mTempRect2.left, mTempRect2.top, mTempRect2.right, mTempRect2.bottom)
            return true
        } else {
            return super.onLayoutChild(parent, child, layoutDirection)
        }
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        // On ACTION_DOWN, clears isActionUp, disables nested scrolling of horizontal lists once,
        // and stops a leftover fling so that the new touch takes over.
        if (action == MotionEvent.ACTION_DOWN) {
            isActionUp = false
            // 设置横向slide不嵌套滑动
            if (child is ViewGroup && !isDisableRecyclerViewNestedScrolling) {
                isDisableRecyclerViewNestedScrolling = true
                disableHorizontallyNestedScrolling(child)
            }

            if (isNestedScrolling || isFling) {
                stopTargetNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            }
        } else if (action == MotionEvent.ACTION_UP) {
            isActionUp = true
        }
        // The touch stream is observed, and interception is left to the default.
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    /**
     * 此处决定是否打开NestedScrollView的滑动性
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // A horizontally scrolling RecyclerView has its nested scrolling turned off, so sideways
        // swipes do not move the page.
        if (axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0 && target is RecyclerView) {
            setNestedScrollingDisable(target)
        }

        // Accepts every nested scroll, except when a sticky view exists but is hidden. Then it
        // accepts only once the top list reports, through isTouchBottom, that it is at its bottom.
        return if (stickyView != null && !isStickyViewShowing()) topRecyclerView.isTouchBottom() else true
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Touch input means dragging. Non-touch input, that is a fling, means settling.
        when (type) {
            ViewCompat.TYPE_NON_TOUCH -> scrollState = SCROLL_STATE_SETTLING
            ViewCompat.TYPE_TOUCH -> scrollState = SCROLL_STATE_DRAGGING
        }
        // A new scroll cancels any idle dispatch still pending from the last stop.
        disposable?.apply {
            if (!isDisposed) dispose()
        }
        onNestedScrollStateListeners?.forEach { it.onStateChange(scrollState) }

        // Ratio is offset divided by the total range: 0 when fully expanded, 1 when collapsed.
        mChangeListeners?.run { forEach { it.onNestedPreScroll(dx, dy, type, offset / getTotalScrollRange().toFloat()) } }
        isNestedScrolling = true
        if (ViewCompat.TYPE_NON_TOUCH == type) isFling = true
        // Stored so that later stop requests can reach the view that is scrolling now.
        this.target = target

        val currentScroll = coordinatorLayout.scrollY
        // 当顶部下滑,目标view上移的时候,需要强制停止nested滑动
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            // A downward fling with the page expanded and the top list at its top has nothing left
            // to move, so the fling is stopped.
            if (currentScroll == 0 && dy < 0 && topRecyclerView != null && topRecyclerView!!.isTouchTop()) {
                stopTargetNestedScroll(type)
            } else {
                // A fling with the page at or past the collapse point is stopped once the bottom
                // list cannot scroll further down. Without a bottomView, the target's own
                // scrolling child is checked instead.
                bottomView?.let {
                    val pagerTarget = findFirstNestedScrollingChild<View>(it)
                    if (currentScroll >= getTotalScrollRange()
                            && null != pagerTarget
                            && !pagerTarget.canScrollVertically(1)
                    ) {
                        stopTargetNestedScroll(type)
                    }
                } ?: run {
                    val pagerTarget = findFirstNestedScrollingChild<View>(target)
                    if (currentScroll >= getTotalScrollRange()
                            && null != pagerTarget
                            && !pagerTarget.canScrollVertically(1)
                    ) {
                        stopTargetNestedScroll(type)
                    }
                }
            }
        }

        if (dy == 0) return
        // Downward movement acts only while the page is collapsed at all. The parent takes the
        // distance when the bottom list is at its top. Otherwise a fling goes to the bottom list,
        // and a touch does so only when the target is the child itself.
        if (dy < 0) {
            if (currentScroll > 0) {
                if (isListScroll2Top()) {
                    // 往下滑
                    consumed[1] = scrollY(coordinatorLayout, dy)
                } else if (ViewCompat.TYPE_NON_TOUCH == type) {
                    // fling时滚动底部列表
                    nestedScroll(dy, consumed)
                } else if (ViewCompat.TYPE_TOUCH == type && target == child) {
                    // 手动滑动中只处理child自身
                    nestedScroll(dy, consumed)
                }
            }
        } else {
            // 向上滑动时先滑出headerView
            headerView?.let {
                // The header scrolls out before anything else. scrollY stops the step at the
                // header height, and the method returns so that no further rule applies.
                if (currentScroll < it.measuredHeight) {
                    consumed[1] = scrollY(coordinatorLayout, dy)
                    return
                }
            }
            // 未到折叠终点时,顶部列表到底后才滚动父布局
            if (currentScroll < getTotalScrollRange()) {
                // Before the collapse point, the parent moves only once the top list has reached
                // its bottom. Until then dy stays unconsumed and the top list scrolls itself.
                if (topRecyclerView.isTouchBottom()) {
                    consumed[1] = scrollY(coordinatorLayout, dy)
                }
                // 首次展示时将底部列表置顶
                if (!bottomListFirstTimeShowReseted) {
                    // The bottom lists are reset to their top on the first upward collapse only.
                    // The flag keeps this from repeating.
                    resetListsInBottomView(bottomView)
                    bottomListFirstTimeShowReseted = true
                }
            } else if (ViewCompat.TYPE_NON_TOUCH == type) {
                // fling时滚动底部列表
                nestedScroll(dy, consumed)
            }
        }
    }

    /**
     * 滚动底部列表,并消耗全部dy
     */
    private fun nestedScroll(dy: Int, consumed: IntArray) {
        // Sends dy to the bottom list's first scrolling child and marks it all consumed. For other
        // kinds of child, consumed is left unchanged.
        val pagerTarget = findPagerTarget<NestedScrollingChild?>(bottomView)
        when (pagerTarget) {
            is RecyclerView -> {
                // 底部列表还未显示时尝试重新加载推荐数据
                if ((topRecyclerView.isTouchBottom() && dy > 0) && (pagerTarget.measuredHeight == 0 || pagerTarget.visibility != View.VISIBLE)) {
                    retryRecommends()
                } else if (pagerTarget.isShown) {
                    pagerTarget.scrollBy(0, dy)
                }
                // dy is consumed even when nothing scrolled, so the target does not move either.
                consumed[1] = dy
            }
            is NestedScrollView -> {
                pagerTarget.scrollBy(0, dy)
                consumed[1] = dy
            }
        }
    }

    /**
     * 让第一个推荐页面按需重新加载数据
     */
    private fun retryRecommends() {
        // Needs a bottomView with children and an AppCompatActivity context. It scans the
        // activity's fragments in order and asks the first IRecommendView found, if any, to
        // reload.
        bottomView?.let {
            if ((it as? ViewGroup)?.childCount ?: 0 <= 0) return
            var recommendView: IRecommendView? = null
            if (it.context is AppCompatActivity) {
                val fragments = (it.context as? AppCompatActivity)?.supportFragmentManager?.fragments
                val childCount = fragments?.size ?: 0
                for (i in 0 until childCount) {
                    recommendView = findFirstRecommendView(fragments?.get(i))
                    if (recommendView != null) {
                        break
                    }
                }

            }
            recommendView?.reloadDataIfNeeded()
        }
    }

    /**
     * 递归找到第一个实现IRecommendView的fragment
     */
    private fun findFirstRecommendView(fragment: Fragment?): IRecommendView? {
        // Depth-first: the fragment itself, then its child fragments in order. The first match
        // ends the search.
        if (fragment is IRecommendView) {
            return fragment
        } else if (null != fragment?.childFragmentManager?.fragments && !fragment.childFragmentManager.fragments.isEmpty()) {
            var recommendView: IRecommendView? = null
            for (fragment1 in fragment.childFragmentManager.fragments) {
                recommendView = findFirstRecommendView(fragment1)
                if (recommendView != null) break
            }

            return recommendView
        }
        return null
    }

    /**
     * Walks up the parent chain and returns the nearest ViewPager ancestor, or null.
     */
    private fun viewInViewPager(viewParent: ViewParent?): ViewPager? {
        return when {
            viewParent is ViewPager -> viewParent
            viewParent?.parent != null -> viewInViewPager(viewParent.parent)
            else -> null
        }
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // Leftover downward distance that the target could not use moves the page, for example
        // pulling the header back once a list is at its top. Upward leftovers are ignored.
        if (dyUnconsumed < 0) {
            scrollY(coordinatorLayout, dyUnconsumed)
        }
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        // Marks a fling. The default result from super is returned.
        isFling = true
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        isFling = true
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        // Listeners hear idle once per transition. A repeated stop while already idle sends
        // nothing.
        if (SCROLL_STATE_IDLE != scrollState) {
            scrollState = SCROLL_STATE_IDLE
            disposable?.apply {
                if (!isDisposed) dispose()
            }
            // A fling that ends after the finger lifted reports idle right away. Other stops emit
            // through an Observable, whose Disposable is kept so that the next pre-scroll can
            // cancel emissions not yet made.
            if (ViewCompat.TYPE_NON_TOUCH == type && isActionUp) {
                onNestedScrollStateListeners?.forEach { it.onStateChange(SCROLL_STATE_IDLE) }
            } else {
                onNestedScrollStateListeners?.run {
                    Observable.fromIterable(this)
                            .subscribe(object : Observer<OnNestedScrollStateListener> {
                                override fun onSubscribe(d: Disposable) {
                                    disposable = d
                                }

                                override fun onNext(t: OnNestedScrollStateListener) {
                                    t.onStateChange(SCROLL_STATE_IDLE)
                                }

                                override fun onError(e: Throwable) {
                                }

                                override fun onComplete() {
                                }

                            })
                }
            }
        }
        // The flags are cleared on every stop, even when the state was already idle.
        isFling = false
        isNestedScrolling = false
        mChangeListeners?.run { forEach { it.onStopNestedScroll(type) } }
    }

    /**
     * Public entry point that moves the page through scrollY, so the same clamping and
     * notifications apply. A positive distance collapses the page.
     */
    fun scrollBy(distance: Int) {
        parent?.let {
            scrollY(it, distance)
        }
    }

    /**
     * Returns to the top, then forces offset, the range cache and the state back to their starting
     * values.
     */
    fun restAfterRefresh() {
        scrollToTop()
        offset = 0
        mTotalScrollRange = INVALID_SCROLL_RANGE
        scrollState = SCROLL_STATE_IDLE
    }

    fun resetTotalScrollRange() {
        mTotalScrollRange = INVALID_SCROLL_RANGE
    }

    /**
     * 滚动回顶部
     */
    fun scrollToTop() {
        if (parent != null) {
            // Stops any running fling first, so the target does not keep feeding distance while
            // the page moves back.
            stopTargetNestedScroll(ViewCompat.TYPE_NON_TOUCH)

            parent?.let {
                // scrollY stops a step at the range and at the header height, so steps repeat
                // until the parent reaches 0 or stops moving.
                while (getScrollY() > 0 && scrollY(it, 0 - getScrollY()) != 0) {
                }
            }
        }
    }

    fun smoothScrollToTop() {
        if (parent != null) {
            stopTargetNestedScroll(ViewCompat.TYPE_NON_TOUCH)

            // Duration scales with the distance: scrollY 650 of a 1300 range gives 650 * 260 /
            // 1300 = 130 ms. Nothing runs when the range is 0.
            val totalScrollHeight = getScrollY()
            if (getTotalScrollRange() <= 0) return
            val duration = getScrollY() * DURATION / getTotalScrollRange()
            // With one value, the animator runs progress from 0 to 1.
            ValueAnimator.ofFloat(1f).apply {
                this.duration = duration.toLong()
                interpolator = mInterplator
                addUpdateListener {
                    val progress = it.animatedValue as Float
                    // The last frame scrolls off whatever remains, puts the top list at position 0
                    // and turns pull-to-refresh back on.
                    if (1f == progress) {
                        resetListsInBottomView(bottomView)
                        parent?.let {
                            scrollY(it, 0 - getScrollY())
                            setTopRecyclerViewTop()
                            pullRefreshView?.setEnableRefresh(true)
                        }
                    } else if (progress > 0) {
                        resetListsInBottomView(bottomView)
                        // Distance still owed for this frame = planned distance minus distance
                        // already moved. Example: start 600, progress 0.5 means 300 planned; if
                        // the page is at 450, then 150 has been moved and the step is -150.
                        val delta = (totalScrollHeight * progress - (totalScrollHeight - getScrollY())).toInt()
                        parent?.let {
                            scrollY(it, 0 - delta)
                            setTopRecyclerViewTop()
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * 折叠到[stickyView]的高度
     */
    fun scrolllToSticky() {
        if (parent != null) {
            stopTargetNestedScroll(ViewCompat.TYPE_NON_TOUCH)

            parent?.let {
                // Jumps to the collapse point. scrollY limits the jump, so it can stop at the
                // header height first.
                scrollY(it, getTotalScrollRange() - getScrollY())
            }
        }
    }

    fun smoothScrollToSticky() {
        if (parent != null) {
            stopTargetNestedScroll(ViewCompat.TYPE_NON_TOUCH)

            // Remaining distance to the collapse point. Nothing runs when the page is already
            // there or past it, or when the range is 0.
            val totalScrollHeight = getTotalScrollRange() - getScrollY()
            if (totalScrollHeight <= 0 || getTotalScrollRange() <= 0) return
            val duration = totalScrollHeight * DURATION / getTotalScrollRange()
            ValueAnimator.ofFloat(1f).apply {
                this.duration = duration.toLong()
                interpolator = mInterplator
                addUpdateListener {
                    val progress = it.animatedValue as Float
                    if (1f == progress) {
                        parent?.let {
                            scrollY(it, getTotalScrollRange() - getScrollY())
                        }
                    } else if (progress > 0) {
                        // Example: 400 remaining at the start and progress 0.25 means 100 planned;
                        // if 360 now remains, then 40 has been moved, and the step is 60.
                        val delta = (totalScrollHeight * progress - (totalScrollHeight - (getTotalScrollRange() - getScrollY()))).toInt()
                        scrollBy(delta)
                    }
                }
            }.start()
        }
    }

    /**
     * The single clamp point for parent movement. It adjusts ddy, scrolls the layout, adds the
     * result to offset, refreshes the sticky look and notifies listeners. It returns the distance
     * actually applied, which callers store as consumed.
     */
    private fun scrollY(coordinatorLayout: CoordinatorLayout?, ddy: Int): Int {
        var dy = ddy
        val currentScroll = coordinatorLayout?.scrollY ?: 0
        when {
            dy < 0 -> {
                // 向下滑动时,当currentY=0时,滑动topListView
                if (currentScroll > 0) {
                    when {
                        // Above the range, a downward step stops at the range. Example: at 1400
                        // with range 1300, a dy of -200 becomes -100.
                        currentScroll > getTotalScrollRange() -> {
                            // 超出totalScroll时,修正滑动使currentY不小于totalScroll
                            if (currentScroll + dy < getTotalScrollRange()) {
                                dy = getTotalScrollRange() - currentScroll
                            }
                        }
                        headerView != null -> {
                            when {
                                // At or above the header height, the top list is brought to its
                                // top before the page moves. Once it is there, the step is clamped
                                // so that scrollY does not go below 0.
                                currentScroll > getTotalScrollRange() || currentScroll <= headerView!!.measuredHeight -> {
                                    // list没在顶的时候优先把topRecyclerView滑动到顶
                                    when {
                                        !topRecyclerView.isTouchTop() -> {
                                            scrollTopRecyclerView(dy)
                                            dy = 0
                                        }
                                        currentScroll + dy <= 0 -> {
                                            // 再次滑动修正currentY=0
                                            dy = 0 - currentScroll
                                        }
                                    }
                                }
                                else -> {
                                    // headerScroll<currentScroll<=totalScroll时,最多滑动到headerView高度
                                    when {
                                        // Between the header height and the range, a step stops at
                                        // the header height. Example: header 300, at 500, dy -300
                                        // becomes -200.
                                        currentScroll + dy > getHeaderViewHeight() -> {
                                        }
                                        else -> {
                                            dy = getHeaderViewHeight() - currentScroll
                                        }
                                    }
                                }
                            }
                        }
                        // With no header, the only lower limit is 0.
                        currentScroll + dy <= 0 -> {
                            dy = 0 - currentScroll
                        }
                    }
                } else {
                    // Already fully expanded: the page stays put and the distance scrolls the top
                    // list, or resets its counter when the list is already at its top.
                    if (!topRecyclerView.isTouchTop()) {
                        scrollTopRecyclerView(dy)
                    } else {
                        topRecyclerViewTotalDy = 0
                    }
                    dy = 0
                }
            }
            else -> {
                // Upward steps first finish hiding a visible header: header 300, at 250, dy 100
                // becomes 50. After that they stop at the range: range 1300, at 1250, dy 100
                // becomes 50.
                val headerAvailableDy = (headerView?.measuredHeight ?: 0) - currentScroll
                if (null == headerView || headerView?.visibility != View.VISIBLE || headerAvailableDy <= 0) {
                    val availableDy = currentScroll + dy - getTotalScrollRange()
                    // 超出总折叠范围的部分不消耗
                    if (availableDy > 0) {
                        dy -= availableDy
                    }
                } else if (dy > headerAvailableDy) {
                    dy = headerAvailableDy
                }
            }
        }

        coordinatorLayout?.scrollBy(0, dy)

        // offset follows the parent's scrollY only as long as every movement goes through this
        // method.
        offset += dy
        // 用于滑动颜色变化
        val ratio = offset / getTotalScrollRange().toFloat()
        // Colour feedback follows the page only while the top list is at its bottom and has
        // scrolled less than STATIC_COLOR_DISTANCE.
        if (topRecyclerViewTotalDy < STATIC_COLOR_DISTANCE && topRecyclerView.isTouchBottom()) {
            onParallaListener?.onScroll(offset + topRecyclerViewTotalDy)
        }
        val parallaxHeight = parallaxView?.measuredHeight?.toFloat() ?: 0f
        // 除去置顶高度以外的高度
        val availableHeight = parallaxHeight - (pinView?.measuredHeight?.toFloat() ?: 0f)
        // 滚动距离
        val scrolled = offset.toFloat()
        // 移动距离
        val parallaxRatio = if (parallaxView != null) (if (scrolled > availableHeight) availableHeight else scrolled) / availableHeight else 0f

        // The sticky view switches look at ratio 1, the collapse point.
        updateViewByRatio(ratio)

        // Each offset listener gets the child, the new offset, the ratio and the parallax ratio.
        mListeners?.run { forEach { it.onOffsetChanged(child, offset, ratio, parallaxRatio) } }

        return dy
    }

    /**
     * Scrolls the header to [ratio] of its range (0 expanded, 1 collapsed) on the activity's UI thread.
     */
    fun setCurrentRatio(ratio: Float, activity: AppCompatActivity) {
        activity.runOnUiThread {
            // Example: ratio 0.5, range 1300, at 200 gives a request of 450. scrollY may shorten
            // it at the header height.
            parent?.let { scrollY(it, (getTotalScrollRange() * ratio).toInt() - getScrollY()) }
        }
    }

    fun getCurrentRatio(): Float {
        // Returns -1 when the range is 0, instead of dividing by zero.
        var ratio = -1f
        if (getTotalScrollRange() > 0) {
            ratio = offset.toFloat() / getTotalScrollRange().toFloat()
        }
        return ratio
    }

    /**
     * Example: range 1300, distance 200, offset 1000 gives 1100 > 1000, so it is true.
     */
    fun isFarAwayFromStickyView(distance: Float = 200f) = (getTotalScrollRange() - distance) > offset

    fun updateHeaderAndBottomView() {
        headerView?.let { headerView ->
            stopTargetNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            // Moves the page to exactly the header height. When coming from further collapsed, the
            // bottom lists are reset to their top first.
            if (offset != headerView.measuredHeight) {
                if (offset > headerView.measuredHeight) {
                    resetListsInBottomView(bottomView)
                }
                scrollBy(headerView.measuredHeight - offset)
            }
        }
    }

    fun reMeasureTopHeight(topCoordinatorLayout: View?,
                           isRemoveTopListItem: Boolean = false) {
        val observer = topRecyclerView?.viewTreeObserver
        // Waits for the top list's next pre-draw, removes the listener so it runs once, and
        // measures without requesting another layout. Returning true lets that frame draw.
        observer?.let { observer ->
            observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (observer.isAlive) {
                        observer.removeOnPreDrawListener(this)
                    }
                    reMeasureTopHeightRunOnUI(topCoordinatorLayout, isRemoveTopListItem, false)
                    return true
                }

            })
        }
    }

    /**
     * get last child bottom region contain padding
     */
    fun reMeasureTopHeightRunOnUI(topCoordinatorLayout: View?,
                                  isRemoveTopListItem: Boolean = false,
                                  requestLayout: Boolean = true) {
        // Shrinks the top list to the height of its content when the content is shorter than
        // topCoordinatorLayout. Example: content 900 in a 1600 container sets a height of 900.
        // Heights of 0 or at least the container height leave it unchanged.
        topRecyclerView?.let { topRecyclerView ->
            val lpTopHeight = topCoordinatorLayout?.measuredHeight ?: 0
            if (topRecyclerView.childCount <= 0) return
            val lastChildView = topRecyclerView.getChildAt(topRecyclerView.childCount - 1)
            val bottomMargin = (lastChildView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            // listHeight wrap_content possible size is 0
            val listHeight = (lastChildView?.bottom ?: 0) + bottomMargin + topRecyclerView.paddingBottom
            if (listHeight in (1..(lpTopHeight - 1))) {
                topRecyclerView.layoutParams?.let {
                    if (it is CoordinatorLayout.LayoutParams) {
                        it.height = listHeight
                        if (isRemoveTopListItem) {
                            resetListsInBottomView(bottomView)
                        }
                        if (requestLayout) {
                            topRecyclerView.requestLayout()
                        }
                    }
                }
            }
        }
    }

    fun reMeasureBottomHeight() {
        bottomView?.let { bottomView ->
            val bottomPinY = parent?.measuredHeight ?: 0
            val pagerTarget = findFirstNestedScrollingChild<View?>(bottomView)
            (pagerTarget as? RecyclerView)?.apply {
                // Runs after a 10 ms delay. Content spanning from 1 pixel up to less than the
                // parent height sizes the bottom view to that content. Otherwise the height is
                // restored to the parent height if it differs. Both paths reset the lists to the
                // top.
                postDelayed({
                    if (childCount > 0) {
                        val firstTop = getChildAt(0)?.top ?: 0
                        val lastChild = getChildAt(childCount - 1)
                        val lastBottom = lastChild?.bottom ?: 0
                        val allItemHeight = lastBottom - firstTop
                        if (1 <= allItemHeight && allItemHeight < bottomPinY) {
                            (this@HomeBehavior.bottomView?.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                                height = allItemHeight
                                resetListsInBottomView(this@HomeBehavior.bottomView)
                            }
                        } else if (this@HomeBehavior.bottomView == null || this@HomeBehavior.bottomView!!.measuredHeight != bottomPinY) {
                            (this@HomeBehavior.bottomView?.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                                height = bottomPinY
                                resetListsInBottomView(this@HomeBehavior.bottomView)
                            }
                        }
                    }

                }, 10)
            }
        }
    }

    /**
     * 用于滑动的时候顶部recycleView内部滑动
     */
    private fun scrollTopRecyclerView(dy: Int) {
        // scrollBy on the list also fires its scroll listener, so topRecyclerViewTotalDy grows
        // with this distance.
        topRecyclerView?.let {
            it.scrollBy(0, dy)
        }
    }

    private fun setTopRecyclerViewTop() {
        topRecyclerView?.let {
            (it as RecyclerView).scrollToPosition(0)
        }
        // The counter is reset directly, because the jump to position 0 is not summed like normal
        // scrolling.
        topRecyclerViewTotalDy = 0
    }

    private fun updateViewByRatio(ratio: Float) {
        // At or past ratio 1 the sticky view becomes white and raised. Below that it is
        // transparent, and its elevation is cleared on API 21+ when it is not 0.
        stickyView?.let {
            if (ratio >= 1f) {
                ViewCompat.setElevation(it, 5f)// 吸顶时显示阴影
                it.setBackgroundColor(Color.WHITE)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && it.elevation != 0f) {
                    ViewCompat.setElevation(it, 0f)
                }
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    private fun isStickyViewShowing(): Boolean {
        // Requires the view to exist and be VISIBLE. INVISIBLE and GONE both count as not showing.
        return null != stickyView && stickyView?.visibility == View.VISIBLE
    }

    private fun showBackToTopView(showView: Boolean) {
        // Showing fades alpha to 1 only when the button is not already visible. Hiding sets GONE
        // without animation.
        if (showView) {
            if (backToTopView?.visibility == View.VISIBLE) return
            backToTopView?.apply { visibility = View.VISIBLE }?.animate()?.alpha(1f)?.setDuration(150)?.start()
        } else {
            if (backToTopView?.visibility == View.VISIBLE) {
                backToTopView?.visibility = View.GONE
            }
        }
    }

    /**
     * @param pagerRoot ViewPager
     * @return ViewPager下NestedScrollingChild
     */
    private fun <T : NestedScrollingChild?> findPagerTarget(pagerRoot: View?): T? {
        // Returns null when there is no root. Otherwise it searches the same way as
        // findFirstNestedScrollingChild.
        return if (pagerRoot == null) null else findFirstNestedScrollingChild(pagerRoot)
    }

    /**
     * @param root View
     * @return 子View中第一个NestedScrollingChild
     */
    private fun <T> findFirstNestedScrollingChild(root: View?): T? {
        // Depth-first search. The root itself wins first, then children in order, and the first
        // match is returned. The cast to T is unchecked.
        if (root is NestedScrollingChild) return root as T
        if (root is ViewGroup) {
            if (root is ViewPager) {
                // For a ViewPager, only the current page is searched. The adapter is asked for
                // that item, and a Fragment contributes its view.
                val currentItem = root.currentItem
                val adapter = root.adapter
                adapter?.run {
                    val item = adapter.instantiateItem(root, currentItem)
                    val currentRoot =
                            when (item) {
                                is Fragment -> item.view
                                is View -> item
                                else -> null
                            }
                    return findFirstNestedScrollingChild<T>(currentRoot)
                }
            } else
                for (i in 0 until root.childCount) {
                    findFirstNestedScrollingChild<T?>(root.getChildAt(i))?.run { return this }
                }
        }
        return null
    }

    /**
     * 将底部列表滑动到顶部
     */
    internal fun resetListsInBottomView(pagerRoot: View?) {
        // For a ViewPager, every page is visited. Each direct child of a page's fragment view is
        // searched, and any scrolling child found is sent to the top.
        if (pagerRoot is ViewPager) {
            pagerRoot.adapter?.run {
                for (i in 0 until count) {
                    val item = instantiateItem(pagerRoot, i)
                    val child =
                            when (item) {
                                is Fragment -> item.view
                                else -> null
                            }
                    if (child is ViewGroup) {
                        for (j: Int in 0 until child.childCount) {
                            val anyView = findFirstNestedScrollingChild<View?>(child.getChildAt(j))
                            scrollRecyclerViewToTop(anyView)
                        }
                    }
                }
            }
        } else {
            // For any other root, only the first scrolling child is sent to the top.
            findFirstNestedScrollingChild<View?>(pagerRoot)?.let { anyView ->
                scrollRecyclerViewToTop(anyView)
            }
        }
    }

    private fun scrollRecyclerViewToTop(nestedScrollingChild: View?) {
        // Only RecyclerViews are moved, with an instant jump to position 0. Other scrolling views
        // are left as they are.
        if (nestedScrollingChild is RecyclerView) {
            nestedScrollingChild.scrollToPosition(0)
        }
    }

    private fun setNestedScrollingDisable(childRecyclerView: RecyclerView) {
        val layoutManager = childRecyclerView.layoutManager
        // Only an enabled RecyclerView whose layout manager scrolls horizontally is changed.
        if (layoutManager != null && layoutManager.canScrollHorizontally() && childRecyclerView.isNestedScrollingEnabled) {
            childRecyclerView.isNestedScrollingEnabled = false
        }
    }

    /**
     * Walks the tree from the child. For RecyclerViews it also descends into the item views
     * attached at this moment, so horizontal lists nested in rows are covered. Rows attached later
     * are not visited by this pass.
     */
    private fun disableHorizontallyNestedScrolling(viewGroup: ViewGroup?) {
        viewGroup?.let {
            if (it is RecyclerView) {
                setNestedScrollingDisable(it)
            }
            for (index in 0 until it.childCount) {
                val childView = it.getChildAt(index)
                if (childView is RecyclerView) {
                    setNestedScrollingDisable(childView)
                    val layoutManager = childView.layoutManager
                    val childCount = layoutManager?.childCount ?: 0
                    for (i in 0 until childCount) {
                        layoutManager?.getChildAt(i)?.run {
                            if (this is ViewGroup) {
                                disableHorizontallyNestedScrolling(this)
                            }
                        }
                    }
                } else if (childView is ViewGroup) {
                    disableHorizontallyNestedScrolling(childView)
                }
            }
        }
    }

    private fun stopTargetNestedScroll(type: Int) {
        // Does nothing until a nested pre-scroll has recorded a target.
        target?.let {
            ViewCompat.stopNestedScroll(it, type)
        }
    }

    private fun resolveGravity(gravity: Int): Int {
        // No gravity is replaced by top-start so GravityCompat.apply always gets one.
        return if (gravity == Gravity.NO_GRAVITY) GravityCompat.START or Gravity.TOP else gravity
    }

    interface OnOffsetChangedListener {

        /**
         * verticalOffset is the behavior's offset, ratio is offset over the total range, and
         * parallaxRatio runs from 0 to 1 over the parallax view's height minus the pin view's
         * height.
         */
        fun onOffsetChanged(child: View?, verticalOffset: Int, ratio: Float, parallaxRatio: Float)

    }

    interface OnNestedScrollStateListener {
        /**
         * Called with dragging or settling on every nested pre-scroll, and with idle once each
         * time a scroll stops.
         */
        fun onStateChange(@State scrollState: Int)
    }

    /**
     * While shouldIntercept returns true, isScroll2Top replaces the behavior's own test of whether
     * the bottom list is at its top.
     */
    interface NestedScrollingChildListener {
        fun shouldIntercept(): Boolean

        fun isScroll2Top(): Boolean
    }

    interface OnParallaxListener {
        /**
         * The value is either the top list's accumulated scroll or offset plus that amount,
         * depending on which path reports it.
         */
        fun onScroll(scrollY: Int)
    }

    /**
     * onNestedPreScroll runs on every nested pre-scroll before any distance is applied.
     * onStopNestedScroll runs at the end of every stop, after the flags are cleared.
     */
    interface OnNestScrollChangedListener {
        /**
         * 滚动改变时触发此方法，可以用于做一些动画。
         *
         * @param dx   水平滚动的像素
         * @param dy   垂直滚动的像素
         * @param type 滚动类型
         * @param ratio HomeBehavior当前向上滑动的ratio (offset / getTotalScrollRange().toFloat())
         */
        fun onNestedPreScroll(dx: Int, dy: Int, type: Int, ratio: Float)

        /**
         * stopNestedScroll
         * @param type values: {ViewCompat.TYPE_TOUCH, ViewCompat.TYPE_NON_TOUCH}
         */
        fun onStopNestedScroll(type: Int)
    }
}
