/*
 * Decides which tagged views inside an Activity's content stay visible enough for long enough, and
 * reports each block/viewId pair once. Layout passes, touch moves, a delayed pass after the finger
 * lifts, focus and visibility changes, and page appear or disappear callbacks all lead into
 * trace(). trace() limits how often it runs, walks the view tree to add candidate views to
 * currentViews, then moves every candidate through the INITIAL, SEEN and UNSEEN states. When a
 * candidate qualifies, addToCommit marks it in mHasExposureSet so later walks skip it, and sends
 * its block to TraceCarrier right away. When the page disappears, a forced pass, a full commit and
 * clearing of the candidates happen in that order.
 */
package cn.zalrerio.supernova.explosion

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.zalrerio.supernova.R
import cn.zalrerio.supernova.config.ExposureConfigSetup
import cn.zalrerio.supernova.config.SuperNovaConstants
import cn.zalrerio.supernova.utils.MapUtils
import cn.zalrerio.supernova.utils.SuperNovaLogger
import cn.zalrerio.supernova.utils.WaterMarkerUtil
import cn.zalrerio.supernova.utils.getBlockId
import cn.zalrerio.supernova.utils.getFormatTo2
import cn.zalrerio.supernova.utils.getViewId
import cn.zalrerio.supernova.utils.isExposureView
import cn.zalrerio.supernova.utils.isIgnoreExposureView
import com.google.gson.Gson
import com.zalrerio.codeless.util.TraceCarrier
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * The GestureDetector.OnGestureListener callbacks below only return false or do nothing; all touch
 * observation happens in dispatchTouchEvent.
 */
class NebulaFrameLayout(context: Context) : FrameLayout(context), GestureDetector.OnGestureListener {

    /**
     * Copy of the HashMap tag stored on the decor view under TAG_COMMON_INFO. It is refreshed at
     * construction and at most once per second from dispatchDraw, and commit only uses it for
     * logging.
     */
    private val mCommonInfo = HashMap<String, Any>()
    /**
     * Maps a block to the viewIds already reported. isExposured checks it before a view becomes a
     * candidate, so a pair is reported once until one of the refreshExposureData methods or
     * onPageDisAppear clears it.
     */
    private val mHasExposureSet = HashMap<String, HashSet<String>>()
    /**
     * Entries waiting to be pushed, grouped by block. The key is nullable because addToCommit
     * files entries under ev.block even when it is null.
     */
    private val mHasExposureEntityMap: MutableMap<String?, ArrayList<ExposureEntity>> =
        Collections.synchronizedMap(HashMap())

    /**
     * Position of the last ACTION_DOWN, used to tell a real move from a small jitter.
     */
    private var mOriX = 0F
    private var mOriY = 0F
    /**
     * trace() skips its walk unless TIME_INTERVAL ms have passed since this time or the call is
     * forced.
     */
    private var traverseTime = 0L // 上一次遍历视图树的时间
    /**
     * Start of the current one-second window in which addCommonArgsInfo has already run from
     * dispatchDraw.
     */
    private var lastDispatchDrawSystemTimeMillis = 0L
    /**
     * Held while addToCommit or commitExposureData reads, fills and empties mHasExposureEntityMap,
     * so neither step sees the other half done.
     */
    private val HasExposureObjectLock = Object()
    // 当前View容器
    private val currentViews: ConcurrentHashMap<String, ExposureView> = ConcurrentHashMap()
    /**
     * Simple class name of the context plus a trailing space, used only as a log prefix; it must
     * be set before addCommonArgsInfo, which logs with it.
     */
    private val activityName: String
    // 手指抬起后延迟执行的遍历任务
    private val traceTask = Runnable {
        // ACTION_UP reschedules this one second ahead, so only the last lift in a burst runs it,
        // and onPageDisAppear cancels it. It catches where views settle after touching stops, even
        // if no layout pass follows.
        SuperNovaLogger.d("NebulaFrameLayout", "Begin traceTask")
        val currentTimeMillis = System.currentTimeMillis()
        trace(TRIGGER_VIEW_CHANGED, false)
        SuperNovaLogger.d(
            "NebulaFrameLayout",
            "End traceTask costTime= ${System.currentTimeMillis() - currentTimeMillis}"
        )
    }
    /**
     * Reused buffer that getGlobalVisibleRect fills in viewSize; every call overwrites it, so its
     * value is only read right after that call.
     */
    private val mGlobalVisibleRect: Rect = Rect()

    init {
        activityName = context.javaClass.simpleName + " "
        addCommonArgsInfo()

        // Each new layout adds one more listener. The listener does not hold this instance; it
        // finds the layout again from the page it receives.
        ExposurePageHitListener.addPageChangerListener(PageChangerMonitor())
    }

    /**
     * Removing the block's list before pushing means each entry is sent at most once. An unknown
     * block yields null, which is still passed on to pushToStat.
     */
    private fun commit(block: String, commonInfo: HashMap<String, Any>?) {
        val list = mHasExposureEntityMap.remove(block)
        if (SuperNovaLogger.enableLog) {
            val map = HashMap<String, Any?>()
            if (commonInfo != null && commonInfo.size > 0) {
                val commonStringMap: Map<String, String?>? =
                    MapUtils.convertObjectMapToStringMap(commonInfo)
                commonStringMap?.let { map.putAll(it) }
            }
            map["expdata"] = getExpData(list)
            SuperNovaLogger.d("YouAreSuperNova: ", mGson.toJson(map))
        }
        pushToStat(list)
    }

    /**
     * Each entity becomes a map with endTime followed by its exargs. Because putAll runs second,
     * an exargs key named endTime replaces the entity's value. A null list leads to a null
     * argument for TraceCarrier.
     */
    private fun pushToStat(es: ArrayList<ExposureEntity>?) {
        val args = es?.map { ex ->
            val map = HashMap<String, Any?>()
            map["endTime"] = ex.endTime
            ex.exargs?.let {
                map.putAll(it)
            }
            map
        }
        try {
            TraceCarrier.areaExposeDataTransform(args)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SuperNovaLogger.d("toJerry: ", mGson.toJson(args))
    }

    /**
     * Used only to build the log line in commit.
     */
    private fun getExpData(es: ArrayList<ExposureEntity>?): String {
        return mGson.toJson(es)
    }

    /**
     * Forgets every reported pair, so any tracked view can be reported again on a later walk.
     */
    fun refreshExposureData() {
        mHasExposureSet.clear()
    }

    /**
     * Same as the method above, but only for one block; a null or empty block does nothing.
     */
    fun refreshExposureData(block: String?) {
        SuperNovaLogger.d("NebulaFrameLayout", "[refreshExposureData]block", block)
        if (!block.isNullOrEmpty()) {
            mHasExposureSet.remove(block)
        }
    }

    /**
     * Lets a single view in a block be reported again. Nothing happens if the block has no set
     * yet.
     */
    fun refreshExposureDataByViewId(block: String?, viewId: String?) {
        if (!block.isNullOrEmpty() && !viewId.isNullOrEmpty()) {
            val hasExposureSet = mHasExposureSet[block]
            hasExposureSet?.remove(viewId)
        }
    }

    /**
     * Pushes every block that still has pending entries, then empties the map.
     */
    fun commitExposureData() {
        synchronized(HasExposureObjectLock) {
            // The keys are copied into an array first because commit removes keys while the loop
            // runs. If the copy throws, nothing is pushed, but clear() still discards the pending
            // entries.
            val blocks = try {
                mHasExposureEntityMap.keys.toTypedArray()
            } catch (e: Throwable) {
                null
            }
            blocks?.forEach { b ->
                commit(b.toString(), mCommonInfo)
            }
            mHasExposureEntityMap.clear()
        }
    }

    /**
     * Only watches events and always passes them on to super. Example: DOWN at (100,100) and MOVE
     * to (100,125) gives dy = 25 > CLICK_LIMIT 20, so trace runs, still limited by TIME_INTERVAL.
     * The when compares the raw action, so pointer-index actions do not match any branch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        SuperNovaLogger.d("NebulaFrameLayout", activityName, "action:", ev.action)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mOriX = ev.x
                mOriY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.x - mOriX) > CLICK_LIMIT || abs(ev.y - mOriY) > CLICK_LIMIT) {
                    val currentTimeMillis = System.currentTimeMillis()
                    SuperNovaLogger.d("NebulaFrameLayout", activityName, " begin ACTION_MOVE")
                    trace(TRIGGER_VIEW_CHANGED, false)
                    SuperNovaLogger.d(
                        "NebulaFrameLayout",
                        activityName,
                        "end ACTION_MOVE costTime=${System.currentTimeMillis() - currentTimeMillis}--\n"
                    )
                } else {
                    SuperNovaLogger.d(
                        "NebulaFrameLayout",
                        activityName,
                        "onInterceptTouchEvent ACTION_MOVE but not in click limit"
                    )
                }
            }
            MotionEvent.ACTION_UP -> {
                val exposureCore = ExposureCore.instance
                // If threadHandle is null, no delayed pass is scheduled after the lift.
                val handler = exposureCore.threadHandle
                handler?.removeCallbacks(traceTask)
                handler?.postDelayed(traceTask, 1000L)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only logs; touch handling is left to FrameLayout.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        SuperNovaLogger.d("NebulaFrameLayout", activityName, "action:", event.action)
        return super.onTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super runs first so children already have their new bounds when trace measures their
        // visible area.
        super.onLayout(changed, left, top, right, bottom)
        SuperNovaLogger.d("NebulaFrameLayout", activityName, "begin onLayout")
        val currentTimeMillis = System.currentTimeMillis()
        trace(TRIGGER_VIEW_CHANGED, false)
        SuperNovaLogger.d(
            "NebulaFrameLayout",
            activityName,
            "end onLayout costTime=${System.currentTimeMillis() - currentTimeMillis}--"
        )
    }

    /**
     * Example: draws at 0 ms, 400 ms and 1200 ms call addCommonArgsInfo at 0 and 1200 only,
     * because the last refresh time moves to 0 and then 1200.
     */
    override fun dispatchDraw(canvas: Canvas) {
        SuperNovaLogger.d("NebulaFrameLayout", activityName, "dispatchDraw")
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastDispatchDrawSystemTimeMillis > 1000L) {
            lastDispatchDrawSystemTimeMillis = currentTimeMillis
            addCommonArgsInfo()
        }
        super.dispatchDraw(canvas)
    }

    /**
     * The TRIGGER_WINDOW_CHANGED trigger makes checkViewState close the visible interval of SEEN
     * views, even those still on screen.
     */
    override fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        SuperNovaLogger.d("NebulaFrameLayout", activityName, "begin dispatchWindowFocusChanged")
        val currentTimeMillis = System.currentTimeMillis()
        trace(TRIGGER_WINDOW_CHANGED, false)
        SuperNovaLogger.d(
            "NebulaFrameLayout",
            activityName,
            "end dispatchWindowFocusChanged ${System.currentTimeMillis() - currentTimeMillis}--"
        )
        super.dispatchWindowFocusChanged(hasFocus)
    }

    override fun dispatchVisibilityChanged(changedView: View, visibility: Int) {
        // Only GONE starts a trace; INVISIBLE and VISIBLE are only logged.
        if (visibility == View.GONE) {
            SuperNovaLogger.d("NebulaFrameLayout", activityName, "begin dispatchVisibilityChanged")
            val currentTimeMillis = System.currentTimeMillis()
            trace(TRIGGER_WINDOW_CHANGED, false)
            SuperNovaLogger.d(
                "NebulaFrameLayout",
                activityName,
                "end dispatchVisibilityChanged costTime=${System.currentTimeMillis() - currentTimeMillis}--"
            )
        } else {
            SuperNovaLogger.d("NebulaFrameLayout", activityName, "visibility", visibility)
        }
        super.dispatchVisibilityChanged(changedView, visibility)
    }

    /**
     * Returning false here and below means these callbacks consume nothing.
     */
    override fun onDown(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        motionEvent: MotionEvent,
        motionEvent1: MotionEvent,
        v: Float,
        v1: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(motionEvent: MotionEvent) {}

    override fun onScroll(
        motionEvent: MotionEvent,
        motionEvent1: MotionEvent,
        v: Float,
        v1: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(motionEvent: MotionEvent) {}

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * Only an Activity context is read. mCommonInfo is cleared first, so a missing, empty or
     * non-HashMap tag leaves it empty. The map is assumed to have String keys.
     */
    private fun addCommonArgsInfo() {
        val context = context
        if (context is Activity) {
            val window = context.window
            val decorView = window.decorView
            mCommonInfo.clear()
            val obj = decorView.getTag(SuperNovaConstants.TAG_COMMON_INFO)
            val map = obj as? HashMap<*, *>
            if (map != null && map.isNotEmpty()) {
                mCommonInfo.putAll(map as Map<String, Any>)
                SuperNovaLogger.d("NebulaFrameLayout", activityName, "addCommonArgsInfo mCommonInfo ", map)
            }
            SuperNovaLogger.d("NebulaFrameLayout", activityName, "addCommonArgsInfo all mCommonInfo ", map)
        }
    }

    /**
     * Expects the NebulaFrameLayout to be the first child of android.R.id.content; if not, both
     * callbacks only log a warning.
     */
    class PageChangerMonitor : ExposurePageHitListener.PageChangeListener {
        override fun onPageAppear(page: Any?) {
            if (page is Activity) {
                var contentView: View? = null
                try {
                    contentView = page.findViewById(android.R.id.content)
                } catch (e: Exception) {
                    SuperNovaLogger.e("NebulaFrameLayout", e)
                }
                if (contentView is ViewGroup) {
                    val view = contentView.getChildAt(0)
                    if (view is NebulaFrameLayout) {
                        SuperNovaLogger.d("NebulaFrameLayout", "Begin onPageAppear")
                        val currentTimeMillis = System.currentTimeMillis()
                        // Forced, so the walk runs even if another trace ran less than
                        // TIME_INTERVAL ago.
                        view.trace(TRIGGER_WINDOW_CHANGED, true)
                        SuperNovaLogger.d(
                            "NebulaFrameLayout",
                            "End onPageAppear costTime=${System.currentTimeMillis() - currentTimeMillis}--"
                        )
                    } else {
                        SuperNovaLogger.w("NebulaFrameLayout", "Cannot found the trace view", view)
                    }
                } else {
                    SuperNovaLogger.w("NebulaFrameLayout", "contentView", contentView)
                }
            }
        }

        /**
         * Hands the full shutdown sequence to the layout's own onPageDisAppear.
         */
        override fun onPageDisAppear(page: Any?) {
            if (page is Activity) {
                var contentView: View? = null
                try {
                    contentView = page.findViewById(android.R.id.content)
                } catch (e: Exception) {
                    SuperNovaLogger.e("NebulaFrameLayout", e, arrayOf<Any>())
                }
                if (contentView is ViewGroup) {
                    val view = contentView.getChildAt(0)
                    if (view is NebulaFrameLayout) {
                        view.onPageDisAppear()
                    } else {
                        SuperNovaLogger.w("NebulaFrameLayout", "Cannot found the trace view ", view)
                    }
                } else {
                    SuperNovaLogger.w("NebulaFrameLayout", "contentView", contentView)
                }
            }
        }
    }

    /**
     * Example with TIME_INTERVAL 100: calls at 1000 ms and 1050 ms walk the tree only once, while
     * a forced call always walks and resets traverseTime. The walk adds new candidates before
     * checkViewsStates updates all of them, so new views get their first state change in the same
     * pass. Any Throwable is printed and swallowed.
     */
    private fun trace(triggerType: Int, isForceTraverse: Boolean) {
        try {
            val start = System.currentTimeMillis()
            if (isForceTraverse || start - traverseTime >= TIME_INTERVAL) { // 按照数据采集的时间间隔进行数据切分
                SuperNovaLogger.d("NebulaFrameLayout", activityName, "trace() called")
                traverseTime = start
                // 重新构建视图树
                traverseViewTree(this)
                // 检查这些状态依旧有效的 view
                checkViewsStates(triggerType)
                SuperNovaLogger.d(
                    "NebulaFrameLayout",
                    activityName,
                    "trace cost time: ${System.currentTimeMillis() - start}"
                )
            } else {
                SuperNovaLogger.d(
                    "NebulaFrameLayout",
                    activityName,
                    "triggerTime interval is too close to ${TIME_INTERVAL}ms"
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Depth-first walk. Each early return in this method also skips every child of the view, so
     * views that are not shown, are ignored, or are tagged and already handled hide their subtree.
     */
    private fun traverseViewTree(view: View?) {
        if (view == null) {
            return
        }
        val visible = view.isShown

        // 不可见View直接返回
        if (!visible) {
            SuperNovaLogger.d("NebulaFrameLayout", activityName, "view invisiable,return")
            return
        }
        // 忽略某些View，直接返回
        if (view.isIgnoreExposureView()) {
            SuperNovaLogger.d("NebulaFrameLayout", activityName, "view ignore by user,return. view:", view)
            return
        }
        var blockId: String? = null
        var viewId: String? = null
        var nodeData: MutableMap<String, Any>? = null
        // view上存在标记tag
        if (view.isExposureView()) {
            // If the tag is missing or not a map, blockId stays null. The view is then not
            // tracked, but its children are still walked.
            val tagData = view.getTag(R.id.zalrerio_trace_view_tag) as? MutableMap<String, Any>
            if (tagData != null) {
                blockId = view.getBlockId()
                viewId = view.getViewId()
                nodeData = tagData
            }
            SuperNovaLogger.d("NebulaFrameLayout", activityName, "native block", blockId, "viewId", viewId)
        }
        if (!blockId.isNullOrEmpty() && !viewId.isNullOrEmpty()) {
            // 以view的hashCode作为key
            val id = view.hashCode().toString()
            val exposureView = currentViews[id]
            if (exposureView != null) {
                // 如果老的overriderView不为空，并且viewId没有发生变化，当前时间没有超过阈值, 说明正常展示中，不需要处理
                if (viewId != null && viewId.equals(exposureView.tag, true)
                    && !exposureView.isSatisfyTimeRequired()
                ) {
                    addTestMaskForRecycledView(view, blockId, viewId)
                    SuperNovaLogger.d(
                        "NebulaFrameLayout" + activityName + "this view has existed block " + blockId +
                                " viewId " + viewId
                    )
                    return
                } else {
                    // 已经存在多个指纹相同的曝光追踪请求，先移除老的， 再计算新的
                    SuperNovaLogger.d(
                        "NebulaFrameLayout" + activityName + "this view status has change or time > timeThreshold, block " + blockId +
                                " new viewId " + viewId + " old viewId " + exposureView.tag
                    )
                    // Either the viewId changed or the time requirement is met. Other records that
                    // carry the new viewId are dropped, then the old record gets
                    // TRIGGER_VIEW_STATUS_CHANGED, which ends a SEEN interval and may commit it.
                    // The code then falls through to build a fresh record under the same key.
                    removeDuplicatedViews(viewId, exposureView)
                    checkViewState(TRIGGER_VIEW_STATUS_CHANGED, exposureView)
                }
            } else {
                //检查是否有其他View，存在同样的viewId，
                for (ev in currentViews.values) {
                    if (viewId != null && viewId.equals(ev.tag, true)) {
                        //如果有，就不用去追踪这个View了。
                        addTestMaskForRecycledView(view, blockId, viewId)
                        SuperNovaLogger.d(
                            "NebulaFrameLayout" + activityName + "this viewId has existed current view: " + view + " oldView: " +
                                    ev.view + " viewId " + viewId
                        )
                        return
                    }
                }
            }
            // 判断 block+viewId 是否已经曝光过，如果曝光就跳过
            if (isExposured(blockId, viewId)) {
                addTestMaskForRecycledView(view, blockId, viewId)
                SuperNovaLogger.d(
                    "NebulaFrameLayout" + activityName + "this view has exposured block " + blockId +
                            " viewId " + viewId
                )
                return
            }
            // Example: a 200x100 view with a 200x50 visible rect gives 0.5. With a dimThreshold of
            // 0.5 it is tracked. If there is no config the threshold is 0.0, so even a fully
            // hidden view passes.
            val areaProportion = viewSize(view)
            if (areaProportion >= (ExposureConfigSetup.mConfig?.dimThreshold ?: 0.0)) {
                val calTime = System.currentTimeMillis()
                val newEv = ExposureView(view)
                newEv.beginTime = calTime
                newEv.tag = viewId
                newEv.block = blockId
                newEv.viewData = nodeData
                newEv.lastCalTime = calTime
                newEv.area = areaProportion
                // Uses the same hashCode key that checkViewsStates and removeViewInCurrentViews
                // look up later.
                currentViews[view.hashCode().toString()] = newEv
                SuperNovaLogger.d(
                    "NebulaFrameLayout", activityName,
                    "大于展示阈值" + areaProportion + " " + viewId
                )
            } else {
                SuperNovaLogger.d(
                    "NebulaFrameLayout", activityName,
                    "小于展示阈值" + areaProportion + " " + viewId
                )
            }
            // Only views that reach this point lose their test mask; skipped views keep or get one
            // through addTestMaskForRecycledView.
            removeExposureMaskForTest(view)
        }
        if (view is ViewGroup) {
            for (j in 0 until view.childCount) {
                traverseViewTree(view.getChildAt(j))
            }
        }
    }

    /**
     * 老的ev和当前的viewId不一致时，移除tag与当前viewId相同的其他记录。
     */
    private fun removeDuplicatedViews(viewId: String?, ev: ExposureView) {
        // Acts only when the old record's tag differs from the new viewId. Keys are collected
        // first and removed afterwards.
        if (viewId != null && ev.tag != null && viewId != ev.tag) {
            val removeKeys = ArrayList<String>()
            currentViews.forEach {
                if (it.value.tag == viewId) {
                    removeKeys.add(it.key)
                }
            }
            removeKeys.forEach {
                val remove = currentViews.remove(it)
                SuperNovaLogger.d("NebulaFrameLayout", activityName, "duplicated removeViewInCurrentViews $it ev $remove")
            }
        }
    }

    private fun addTestMaskForRecycledView(view: View, blockId: String?, viewId: String?) {
        // Only in test-mask mode. Because commit removes a block's list right after adding to it,
        // a matching pending entry is often absent and then nothing is drawn.
        if (ExposureConfigSetup.mConfig?.showExposureMaskForTest == true && blockId != null && viewId != null) {
            val list: ArrayList<ExposureEntity>? = mHasExposureEntityMap[blockId]
            if (list != null) {
                val ev = list.find { e -> e.viewid == viewId }
                ev?.let {
                    addExposureMaskForTest(view, ev)
                }
            }
        }
    }

    /**
     * ConcurrentHashMap lets checkViewState remove entries while forEach is running. Each record
     * is looked up again by its view's hashCode, which is the key it was stored under.
     */
    private fun checkViewsStates(triggerType: Int) {
        if (currentViews.isNotEmpty()) {
            currentViews.forEach {
                val view = it.value.view
                checkViewState(triggerType, currentViews[view.hashCode().toString()])
            }
        }
    }

    /**
     * State changes. Visible: INITIAL or UNSEEN becomes SEEN and restarts beginTime; SEEN becomes
     * UNSEEN only on the window or status triggers. Not visible: SEEN becomes UNSEEN and endTime
     * is stamped. Example: a visible SEEN view on TRIGGER_VIEW_CHANGED stays SEEN.
     */
    private fun checkViewState(triggerType: Int, exposureView: ExposureView?) {
        if (exposureView != null) {
            // 判断该状态的view是否还存在(只会移除UNSEEN)
            if (isVisibleToUser(exposureView.view)) {
                if (exposureView.lastState == ExposureView.INITIAL) {
                    exposureView.lastState = ExposureView.SEEN
                    exposureView.beginTime = System.currentTimeMillis()
                } else if (exposureView.lastState == ExposureView.SEEN) {
                    if (triggerType == TRIGGER_WINDOW_CHANGED || triggerType == TRIGGER_VIEW_STATUS_CHANGED) {
                        exposureView.lastState = ExposureView.UNSEEN
                        exposureView.endTime = System.currentTimeMillis()
                    }
                } else if (exposureView.lastState == ExposureView.UNSEEN) {
                    exposureView.lastState = ExposureView.SEEN
                    exposureView.beginTime = System.currentTimeMillis()
                }
            } else {
                val lastState = exposureView.lastState
                when (lastState) {
                    ExposureView.INITIAL -> {
                    }
                    ExposureView.SEEN -> {
                        exposureView.lastState = ExposureView.UNSEEN
                        exposureView.endTime = System.currentTimeMillis()
                    }
                }
            }
            // A record that meets its time requirement is committed and dropped. Otherwise an
            // UNSEEN record is dropped uncommitted, so its next appearance starts a new record.
            if (exposureView.isSatisfyTimeRequired()) {
                addToCommit(exposureView)
                removeViewInCurrentViews(exposureView)
            } else {
                if (exposureView.lastState == ExposureView.UNSEEN) {
                    removeViewInCurrentViews(exposureView)
                    SuperNovaLogger.d("NebulaFrameLayout", activityName, "checkViewState UNSEEN ${exposureView.tag}")
                }
            }
        }
    }

    private fun removeViewInCurrentViews(exposureView: ExposureView) {
        currentViews.remove(exposureView.view.hashCode().toString())
    }

    /**
     * Uses the same area threshold as the walk, so a view is watched and judged visible by one
     * rule.
     */
    private fun isVisibleToUser(view: View): Boolean {
        val areaProportion = viewSize(view)
        return areaProportion >= (ExposureConfigSetup.mConfig?.dimThreshold ?: 0.0)
    }

    /**
     * Returns the visible share of the view's area, 0.0 to 1.0. It returns 0.0 when the view is
     * detached, has no parent, has no visible rect or has zero area. Below API 19 the view is
     * treated as attached. Example: a 100x100 view with a 100x30 visible rect gives 0.3.
     */
    private fun viewSize(view: View): Double {
        val width = view.width
        val height = view.height
        val isAttachedToWindow = Build.VERSION.SDK_INT < 19 || view.isAttachedToWindow
        val isVisible = isAttachedToWindow && view.parent != null && view.getGlobalVisibleRect(mGlobalVisibleRect)
        val viewArea = width * height
        return if (isVisible && viewArea > 0) {
            1.0 * mGlobalVisibleRect.width() * mGlobalVisibleRect.height() / viewArea
        } else 0.0
    }

    /**
     * A null block or viewId, or a block that was never marked, gives false.
     */
    private fun isExposured(block: String?, viewId: String?): Boolean {
        return mHasExposureSet[block]?.contains(viewId) ?: false
    }

    /**
     * Creates the block's set on first use; adding the same viewId twice has no effect.
     */
    private fun setExposuredTag(block: String, viewId: String) {
        var tagSet: HashSet<String>? = mHasExposureSet[block]
        if (tagSet == null) {
            tagSet = HashSet()
        }
        mHasExposureSet[block] = tagSet
        tagSet.add(viewId)
    }

    /**
     * Marks the pair as reported, then builds an entry whose duration is now minus beginTime.
     * endTime is the recorded end, or now while the view is still SEEN and endTime is 0. The block
     * is then pushed at once. With a null block the entry is not pushed here and waits for
     * commitExposureData.
     */
    private fun addToCommit(ev: ExposureView) {
        val block = ev.block
        val viewid = ev.tag
        if (block != null && viewid != null) {
            setExposuredTag(block, viewid)
        }
        val nodeData = ev.viewData
        val args = HashMap<String, Any?>()
        if (!nodeData.isNullOrEmpty()) {
            args.putAll(nodeData)
        }

        synchronized(HasExposureObjectLock) {
            var list: ArrayList<ExposureEntity>? = mHasExposureEntityMap[block]
            if (list == null) {
                list = ArrayList()
            }
            mHasExposureEntityMap[block] = list

            val exposureEntity = ExposureEntity(
                args,
                System.currentTimeMillis() - ev.beginTime,
                ev.area,
                block ?: "",
                viewid
            )
            exposureEntity.endTime =
                if (ev.endTime == 0L) System.currentTimeMillis() else ev.endTime
            list.add(exposureEntity)
            if (block != null) {
                commit(block, mCommonInfo)
            }
            if (ExposureConfigSetup.mConfig?.showExposureMaskForTest == true) {
                addExposureMaskForTest(ev.view, exposureEntity)
            }
        }
        SuperNovaLogger.d(
            "NebulaFrameLayout" + activityName + "addToCommit " +
                    "ViewId " + ev.tag +
                    " block " + block +
                    " args " + args
        )
    }

    /**
     * Mask text is the viewid, the visible ratio formatted by getFormatTo2, and the duration in
     * ms, each on its own line; it is only drawn on API 23 and above.
     */
    private fun addExposureMaskForTest(view: View, exposureEntity: ExposureEntity) {
        val text = (exposureEntity.viewid + " \n" +
                "r:" + (exposureEntity.area).getFormatTo2() + " \n" +
                "t:" + exposureEntity.duration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WaterMarkerUtil.addMarker(view, text)
        }
    }

    /**
     * Only removes a mask in test-mask mode on API 23 and above, the same conditions under which
     * one is added.
     */
    private fun removeExposureMaskForTest(view: View) {
        if (ExposureConfigSetup.mConfig?.showExposureMaskForTest == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WaterMarkerUtil.removeMarker(view)
        }
    }

    /**
     * Order matters. First cancel the delayed pass. Then a forced walk with TRIGGER_WINDOW_CHANGED
     * closes visible intervals and commits views that qualify. Next, leftover entries are pushed
     * and candidates are cleared so nothing carries over. The reported marks are kept only when
     * notClearTagAfterDisAppear is set.
     */
    fun onPageDisAppear() {
        ExposureCore.instance.threadHandle?.removeCallbacks(traceTask)
        SuperNovaLogger.d("NebulaFrameLayout", activityName, "Begin onPageDisAppear")
        val currentTimeMillis = System.currentTimeMillis()
        trace(TRIGGER_WINDOW_CHANGED, true)
        SuperNovaLogger
            .d(
                "NebulaFrameLayout" + activityName + "End onPageDisAppear costTime=${System.currentTimeMillis() - currentTimeMillis}--"
            )
        // 提交看到过的，进行数据清理
        commitExposureData()
        currentViews.clear()

        if (!ExposureConfigSetup.notClearTagAfterDisAppear) {
            mHasExposureSet.clear()
        }
    }

    companion object {
        private val mGson by lazy { Gson() }
        /**
         * A public var shared by every instance, so changing it changes the trace interval for
         * every layout at once.
         */
        var TIME_INTERVAL = 100L
        /**
         * Measured in the same units as MotionEvent x and y coordinates.
         */
        private const val CLICK_LIMIT = 20F
        private const val EXPOSURE_MAX_LENGTH = 0
        private const val TAG = "NebulaFrameLayout"
    }
}
