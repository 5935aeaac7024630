/*
 * Drives the home tab screen: the presenter delivers a floor layout plus per-floor JSON,
 * showFloorData turns each floor's template id into grid items through parseFloorData and the
 * template classes, and the adapter built in setAdapterTemplates shows them in a 12-span grid. A
 * floor whose template is TwoGoodsInfoRowWithMore adds no grid item; it fills tabsDataList and
 * recommendFloorId instead, and showRecommendView turns those into a tab strip with a pager below
 * the grid. HomeBehavior callbacks registered in addScrollListener link the header's scroll
 * position to the action bar colours, to pausing image loads and to the nav icon state. Several
 * steps depend on order. initView creates the presenter. initData builds the adapter before any
 * load starts. onResume inflates the view stubs that the action bar code touches. isPreviewModel
 * switches off status bar styling, the badge, scroll hooks and ad requests, and it loads a preview
 * layout instead.
 */
package com.yt.mall.home

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.view.ResourcesUtils
import cn.zalrerio.bugly.support.HiCrashReport

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.common.image.imageloader.GlideApp
import com.common.image.imageloader.GlideRequests
import com.common.image.imageloader.ImageLoader
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.redrain.RedPacketsActivity
import com.refresh.api.RefreshHeader
import com.refresh.api.RefreshLayout
import com.refresh.listener.SimpleMultiPurposeListener
import com.yt.custom.view.StateLayout
import com.yt.custom.view.StatusLayout
import com.yt.custom.view.badgeview.Badge
import com.yt.custom.view.badgeview.QBadgeView
import com.yt.mall.AppCoreRuntime
import com.yt.mall.INavTabOnClickListener
import com.yt.mall.TabActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.model.AuditResult
import com.yt.mall.base.model.Layer
import com.yt.mall.base.model.RedRain
import com.yt.mall.common.recyadapter.RecyAdapter
import com.yt.mall.common.recyadapter.RecyGridItem
import com.yt.mall.common.recyadapter.SimpleGridAdapter
import com.yt.mall.events.RefreshEvent
import com.yt.mall.home.model.AutoRefresh
import com.yt.mall.home.model.CommonItemInfo
import com.yt.mall.home.model.FloorInfo
import com.yt.mall.home.model.RecommendCategory
import com.yt.mall.home.model.VerifiedBubbleInfo
import com.yt.mall.home.recommend.RecommendPagerAdapter
import com.yt.mall.home.template.DividerItemDecoration
import com.yt.mall.home.template.DynamicHeightImageSeparatorT
import com.yt.mall.home.template.FiveImageTextRowT
import com.yt.mall.home.template.FourImageRowT
import com.yt.mall.home.template.FourImageTextRowT
import com.yt.mall.home.template.ImageSeparatorT
import com.yt.mall.home.template.OneImageRow100SizeT
import com.yt.mall.home.template.OneImageRowT
import com.yt.mall.home.template.SeperatorT
import com.yt.mall.home.template.SwiperImgT
import com.yt.mall.home.template.ThreeImageRowT
import com.yt.mall.home.template.TwoGoodsInfoRowWithMoreT
import com.yt.mall.home.template.TwoImageRow100SizeT
import com.yt.mall.home.template.TwoImageRow120SizeT
import com.yt.mall.home.template.newt.EveryDayGrabCardT
import com.yt.mall.home.template.newt.EveryDayGrabCardT2
import com.yt.mall.home.template.newt.NewerOfferCardT
import com.yt.mall.home.template.newt.OneImgThreeGoodsT
import com.yt.mall.home.template.newt.PopCenterT
import com.yt.mall.home.template.newt.TwoTwoGoodsT
import com.yt.mall.home.template.newt.VideoFlashBuyCardT
import com.yt.mall.home.videoplayer.MyTextureView
import com.yt.mall.recommend.widget.HomeBehavior
import com.yt.push.PushRegHepler
import com.yt.statistics.YtStatService
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.BackgroundExecutor
import com.yt.util.Logs
import com.yt.util.NetworkUtil
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.DisplayUtil
import com.yt.utils.FloatViewUtils
import com.yt.utils.IntervalCountDownTimer
import com.yt.utils.JsonUtil
import com.yt.utils.SPUtil
import com.yt.utils.abnormal.AbnormalDetector
import com.yt.widgets.window.FloatContainer
import com.yt.widgets.window.FloatView
import com.yt.widgets.window.model.MarqueeNoticeData

import java.lang.ref.WeakReference
import java.lang.reflect.Type

import kotlinx.android.synthetic.main.act_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

/**
 * Colours for the action bar fade in setActionBarColor. The background blends from transparent to
 * this white. The icons and the search box start from this white and blend toward their own dark
 * colours.
 */
private const val ACTION_BAR_DARK_COLOR = Color.WHITE
private val ICON_DARK_COLOR = Color.parseColor("#444444")

private val SEARCH_BAR_DARK_COLOR = Color.parseColor("#F1F2F3")

/**
 * Scroll distance in pixels over which setActionBarColor moves its ratio from 0 to 1. This
 * top-level value is computed once from 200dp when the file's values are first initialised.
 */
private val STATIC_COLOR_DISTANCE = DisplayUtil.dip2px(200f)

/**
 * Deep link that the complaint glue view opens through Dispatcher when it is clicked.
 */
private const val COMPLAINT_ENTRY_URL = "hipacapp://mall/TempletWeb?link=https://shop.example/ytms/page/tousu.html"
/**
 * Upper bound on back-to-back automatic getNextFloorData calls that showFloorData makes while no
 * recommend floor has arrived.
 */
private const val MAX_AUTO_PRELOAD = 10
/**
 * Key looked up in each floor's JSON object in showFloorData. Its string value becomes
 * recommendFilterIds, which is passed to the pager adapter.
 */
private const val RECOMMEND_FILTER_IDS = "IndexMain-popularCenter-filterItemIds"
/**
 * Home tab activity that acts as the HomeContract view. The presenter calls the show* methods.
 * showFloorData and showEmpty do their view work inside runOnUiThread and check isValid, so they
 * can be called from the background thread that initData starts.
 */
@AutoTracePage(areaExpose = true, eventId = "6.4.1.0.0", title = "首页")
open class HomeActivity : TabActivity(), HomeContract.View,
        EasyPermissions.PermissionCallbacks, INavTabOnClickListener {

    private var isFirstOpen = true
    /**
     * Counts automatic next-floor requests in showFloorData. Both hideRecommendWhenRefresh and a
     * successful showRecommendView path reset it to 0.
     */
    private var autoPreLoadTimes: Int = 0
    /**
     * Time of the last back press that showed the exit toast. A second press less than 2000 ms
     * later sends the task to the launcher.
     */
    private var firstPressedTime: Long = 0
    /**
     * Last non-null string found under RECOMMEND_FILTER_IDS in any floor parsed so far. Later
     * floors overwrite it, and nothing clears it on refresh.
     */
    private var recommendFilterIds: String? = null
    /**
     * Ratio, in the range 0 to 1, that setActionBarColor last applied. It lets that method skip
     * recolouring when a scroll event gives the same ratio.
     */
    private var actionBarRatio: Float = 0f

    /**
     * Contract entry point with nullable parameter types. It forwards to the non-null overload, so
     * a null floorInfos or mockData throws NullPointerException at the !! operator.
     */
    override fun showFloorData(floorInfos: MutableList<FloorInfo>?, startFloor: Int,
                               endFloor: Int, data: JsonObject?,
                               mockData: Boolean?) {
        showFloorData(floorInfos!!, startFloor, endFloor, data, mockData!!)
    }


    /**
     * Set on the first onResume, so handleMiPush calls checkPerms at most once per activity
     * instance.
     */
    private var hasCheckPerms = false
    /**
     * Grid adapter built by setAdapterTemplates in initData. showFloorData fills it and the
     * countdown timer walks its items, so both rely on initData having run.
     */
    internal var myTestAdapter: SimpleGridAdapter? = null
    /**
     * Per-second ticker started in initData and cancelled in onDestroy.
     */
    private var countDownTimer: IntervalCountDownTimer? = null
    /**
     * Created in initView or injected through setPresenter. onStart checks it for null because
     * onStart can run before it is assigned.
     */
    internal var mPresenter: HomeContract.Presenter? = null

    /**
     * Floating ad view from setAdBanner. Each call removes the old view from the content frame and
     * replaces it, and animateTipView dims it while the list scrolls.
     */
    var tipGlue: ImageView? = null
    /**
     * Behavior taken from topRecyclerView's CoordinatorLayout params in addScrollListener. It
     * stays null in preview mode or when the params carry no HomeBehavior, so every use is
     * null-safe.
     */
    private var headerBehavior: HomeBehavior<*>? = null
    /**
     * Floor count from the latest showFloorData call. showRecommendView re-measures the header
     * only when this is between 1 and 6.
     */
    private var floorCount: Int = 0

    private var mViewPagerAdapter: RecommendPagerAdapter? = null

    /**
     * Snapshot of the adapter's item list, refreshed after every build in showFloorData. The span
     * lookup and showEmpty read this field instead of querying the adapter.
     */
    internal var mDatas: MutableList<RecyGridItem>? = null
    /**
     * WebView created 300 ms after onPostCreate and destroyed and cleared in onStop.
     */
    private var lazyWebview: WebView? = null
    /**
     * Weak handle on the video view passed to setSimplePlayer. onPostResume replays the video on
     * Wi-Fi and onStop releases it.
     */
    private var simplePlayerWR: WeakReference<MyTextureView>? = null
    /**
     * Recommend categories parsed from a TwoGoodsInfoRowWithMore floor. Together with
     * recommendFloorId, a non-empty list lets showFloorData call showRecommendView.
     */
    private var tabsDataList: MutableList<RecommendCategory>? = null

    /**
     * Image request manager for this activity, fetched lazily by setGlideRequestState.
     */
    private var glideRequests: GlideRequests? = null
    /**
     * Floor id of the floor that supplied tabsDataList. hideRecommendWhenRefresh nulls it when a
     * refresh does not reach the last floor.
     */
    private var recommendFloorId: String? = null
    /**
     * Preview extras read from the intent in initData. previewTime is also passed to
     * RecommendPagerAdapter.
     */
    private var previewTime: String? = null
    private var previewFloorId: String? = null

    /**
     * Switches the screen to preview behaviour. It must already be true when onCreate and initView
     * run for their checks to apply, because both read it early.
     */
    var isPreviewModel: Boolean = false

    /**
     * Built on the first bindTabTrace. The header ratio changes only when the previously selected
     * tab was not the default one. For example, tab 2 to tab 0 sets the ratio to 0, tab 2 to tab 3
     * sets 0.6, and tab 0 to tab 1 leaves it unchanged. The listener then records the new default
     * flag and sends the trace.
     */
    private val mOnTabSelectedListener by lazy {
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: 0
                if (!isDefaultTab) {
                    headerBehavior?.setCurrentRatio(if (position == 0) 0f else 0.6f, this@HomeActivity)
                }
                isDefaultTab = position == 0
                traceTabSelected(position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
    }

    private var marqueeNotice: FloatView? = null


    private var stateLayout: StatusLayout? = null
    internal var isDefaultTab = true

    /**
     * Clears the previous weak reference before tracking the new player, so only the most recent
     * player is held.
     */
    fun setSimplePlayer(simplePlayer: MyTextureView) {
        simplePlayerWR?.clear()
        this.simplePlayerWR = WeakReference<MyTextureView>(simplePlayer)
    }

    /**
     * Unread-message badge on title_bar_right_icon. initActionBar creates it outside preview mode,
     * and handleRefreshEvent and showUnReadMessageCount update its number.
     */
    private var markView: Badge? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSelfTabId(R.id.home, false)
        Logs.e("Time", "" + SystemClock.currentThreadTimeMillis())
        // In preview mode, broadcasts the stop-live-service-pause action locally. Only receivers
        // registered with LocalBroadcastManager in this process see it.
        if (isPreviewModel) {
            val intent = Intent("action.stop.live.service.pause")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.act_home
    }

    override fun initView() {
        super.initView()
        Logs.e("Time", "initView: start" + SystemClock.currentThreadTimeMillis())
        // The presenter is created here, so initData, onStart and the refresh listener depend on
        // initView having run first.
        mPresenter = HomePresenter(this)
        setSelfTabId(R.id.home, false)
        // Outside preview, content is drawn under the status bar. On Lollipop and later the bar is
        // made transparent with layout flags, and from M the icons are dark. On KitKat a
        // translucent flag is used. initActionBar then pads the action bar by the status bar
        // height to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isPreviewModel) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window?.statusBarColor = Color.TRANSPARENT
                var option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // 浅色状态栏，使用深色图标
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                window?.decorView?.systemUiVisibility = option
            } else {
                window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }

        // With 12 spans an item's spanSize picks its share of a row. For example, 12 fills the
        // row, 6 takes half, 4 takes a third and 3 takes a quarter.
        val mpLayoutManager = GridLayoutManager(this, 12)
        mpLayoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {

                        // Positions outside mDatas take one span. This also covers the case where
                        // mDatas is still null before the first build.
                        return if (mDatas.isNullOrEmpty() || i < 0 || i >= mDatas!!.size)
                            1
                        else
                            mDatas!![i].spanSize
                    }
                }
        topRecyclerView?.layoutManager = mpLayoutManager
        topRecyclerView?.addItemDecoration(DividerItemDecoration(this,
                resources.getColor(R.color.gray_divider), 0, 2))
        Logs.e("Time", "initView end:" + SystemClock.currentThreadTimeMillis())
    }

    /**
     * Runs once from lazyLoadViews after the action bar stub is inflated, because the views it
     * wires do not exist before that.
     */
    private fun initActionBar() {
        iv_home_scan?.setOnClickListener { navigator2Scanner() }
        // Returning false leaves the touch to the view itself, so the click listener below still
        // fires and opens search.
        cet_input?.setOnTouchListener { _, _ -> false }
        cet_input?.setOnClickListener {
            navigator2Search()
            AbnormalDetector.onViewClick(it)
        }
        title_bar_right_icon?.setOnClickListener { navigator2Message() }
        actionbarContainer?.setBackgroundColor(Color.TRANSPARENT)

        if (!isPreviewModel) {
            val rightView: View = title_bar_right_icon
            markView = QBadgeView(this)
                    .bindTarget(rightView)
            markView?.setBadgeGravity(Gravity.END or Gravity.TOP)
            markView?.setBadgeTextSize(10f, true)
            markView?.setGravityOffset(4f, -3f, true)
            markView?.setBadgePadding(5f, true)
        }

        // Grows the bar by the status bar height and pads its top by the same amount, so the 48dp
        // content sits below the transparent status bar. For example, a 72 px status bar gives a
        // height of 72 px plus 48dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isPreviewModel) {
            val statusBarHeight = DisplayUtil.getStatusBarHeight()
            val actionbarContainerLayoutParmas = actionbarContainer?.layoutParams

            actionbarContainerLayoutParmas?.height = statusBarHeight +
                    DisplayUtil.dip2px(48f)

            actionbarContainer?.setPadding(actionbarContainer.paddingLeft,
                    statusBarHeight,
                    actionbarContainer.paddingRight,
                    actionbarContainer.paddingBottom)
        }

        initTraceAttrs()
    }
    /**
     * Turns tabsDataList into a tab strip and pager below the floors. Load-more is switched off
     * here, and hideRecommendWhenRefresh switches it back on. Errors while building the pager are
     * printed and the tabs stay hidden.
     */
    private fun showRecommendView() {
        refreshLayout?.setEnableLoadMore(false)

        // Only a short layout of 1 to 6 floors makes the behavior re-measure the top area.
        if (floorCount in 1..6) {
            headerBehavior?.reMeasureTopHeight(topCoordinatorLayout)
        }


        try {
            tabsDataList?.let {
                mViewPagerAdapter = RecommendPagerAdapter(supportFragmentManager, it,
                        recommendFloorId, recommendFilterIds, isPreviewModel, previewTime)
                viewPager?.adapter = mViewPagerAdapter
                // Keeps every tab's page alive. For example, 8 tabs keep 8 pages off screen.
                viewPager?.offscreenPageLimit = it.size
                tabInScrollView?.setupWithViewPager(viewPager)
                // Five or fewer tabs share the width. A sixth tab switches the strip to scrolling
                // mode.
                if (it.size <= 5) {
                    tabInScrollView.tabMode = TabLayout.MODE_FIXED
                } else {
                    tabInScrollView.tabMode = TabLayout.MODE_SCROLLABLE
                }
                tabInScrollView?.visibility = View.VISIBLE
                viewPager?.visibility = View.VISIBLE
                bindTabTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Attaches the selection listener and binds trace data to each tab view from index 1 upward.
     * Binding happens only when the tab count equals the size of tabsDataList, so index i refers
     * to the same category in both. Tab 0 gets no bound trace here.
     */
    private fun bindTabTrace() {
        tabInScrollView?.addOnTabSelectedListener(mOnTabSelectedListener)
        if (tabInScrollView != null && tabInScrollView.tabCount > 1 &&
                tabsDataList?.size == tabInScrollView.tabCount) {
            for (i in 1 until tabInScrollView.tabCount) {
                val redPill = tabsDataList?.let {
                    it[i].redPill
                }
                redPill?.let {
                    val dataPairs = DataPairs.getInstance()
                            .eventId(redPill.utrp)
                            .eventName(redPill.uttl)
                            .eventType(redPill.utp)
                            .extendFields(redPill.extendFields)

                    TraceCarrier.bindDataPairs(tabInScrollView.getTabAt(i)?.view, dataPairs)
                }
            }
        }
    }

    /**
     * Sends the selected tab's trace event right away. A position outside tabsDataList, or a
     * category without redPill, sends nothing.
     */
    fun traceTabSelected(position: Int) {
        tabsDataList?.let {
            val size = it.size
            if (position < 0 || size <= position)
                return

            val redPill = it[position].redPill
            redPill?.let {
                val dataPairs = DataPairs.getInstance()
                        .eventId(redPill.utrp)
                        .eventName(redPill.uttl)
                        .eventType(redPill.utp)
                        .extendFields(redPill.extendFields)
                TraceService.onEvent(dataPairs)
            }
        }

    }

    /**
     * Changes the image request state only on a real transition. resumed=true resumes a paused
     * manager and resumed=false pauses a running one, and every other combination does nothing.
     * Exceptions are reported through HiCrashReport instead of propagating.
     */
    private fun setGlideRequestState(resumed: Boolean) {
        try {
            if (glideRequests == null) {
                glideRequests = GlideApp.with(this)
            }
            if (glideRequests?.isPaused == true) {
                if (resumed) {
                    glideRequests?.resumeRequests()
                    Logs.d("DY", "glide:  $resumed")
                }
            } else {
                if (!resumed) {
                    glideRequests?.pauseRequests()
                    Logs.d("DY", "glide:  $resumed")
                }
            }
        } catch (e: Exception) {
            HiCrashReport.postCatchedException(e)
        }
    }

    override fun initListener() {
        setINavTabOnClickListener(this)
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            // Each load-more asks the presenter for the next batch of floors, which comes back
            // through showFloorData.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.getNextFloorData()
            }

            // Reloads the layout from scratch and re-requests the ad banner and other data, except
            // in preview mode, where getOtherDatas does nothing.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.fetchLayoutInfo(10, "IndexMain", false)
                getOtherDatas()
            }

            override fun onHeaderMoving(header: RefreshHeader,
                                        isDragging: Boolean,
                                        percent: Float,
                                        offset: Int,
                                        headerHeight: Int,
                                        maxDragHeight: Int) {
                // Fades the action bar out as the refresh header is pulled. For example, percent
                // 0.25 gives alpha 0.75, and any percent of 1 or more gives alpha 0, at which
                // point the bar is made INVISIBLE.
                if (!isPreviewModel) {
                    var realAlpha = Math.min(percent, 1f)
                    realAlpha = 1 - realAlpha
                    actionbarContainer?.alpha = realAlpha
                    if (realAlpha == 0f) {
                        actionbarContainer?.visibility = View.INVISIBLE
                    } else {
                        actionbarContainer?.visibility = View.VISIBLE
                    }
                }
            }
        })
        addScrollListener()
        Logs.e("Time", "initListener end:" + SystemClock.currentThreadTimeMillis())
    }

    /**
     * Outside preview, registers four HomeBehavior callbacks. If topRecyclerView's params have no
     * HomeBehavior, the safe casts leave headerBehavior null and nothing is registered.
     */
    private fun addScrollListener() {
        if(isPreviewModel) return
            val childParams = topRecyclerView?.layoutParams

            val layoutParams = childParams as? CoordinatorLayout.LayoutParams

            val behavior: CoordinatorLayout.Behavior<*>? =
                    layoutParams?.behavior


            headerBehavior = behavior as? HomeBehavior<*>

            headerBehavior?.addOnNestScrollChangedListener(object : HomeBehavior.OnNestScrollChangedListener {
                override fun onNestedPreScroll(dx: Int, dy: Int, type: Int, ratio: Float) {
                    // While the header is not fully collapsed (ratio below 1), images keep
                    // loading. Once it is collapsed, a scroll step with an absolute dy over 110
                    // pauses requests and slower steps resume them. For example, dy -150 pauses
                    // and dy 40 resumes.
                    if (ratio < 1) {
                        setGlideRequestState(true)
                    } else {
                        if (Math.abs(dy) > 110) {
                            setGlideRequestState(false)
                        } else {
                            setGlideRequestState(true)
                        }
                    }

                }

                // Any end of nested scrolling resumes image loading, so requests never stay paused
                // after a fling.
                override fun onStopNestedScroll(type: Int) {
                    setGlideRequestState(true)
                }
            })


            headerBehavior?.addOnNestedScrollStateListener(object : HomeBehavior.OnNestedScrollStateListener {

                // Dims both tips while the list moves and fades them back once it is idle. The nav
                // icon is re-checked on every state change.
                override fun onStateChange(newState: Int) {
                    animateTipView(tipGlue, newState != RecyclerView.SCROLL_STATE_IDLE)
                    animateTipView(complaintEntryGlue, newState != RecyclerView.SCROLL_STATE_IDLE)
                    updateHomeNavIcon()
                }
            })

            headerBehavior?.addOnOffsetChangedListener(object : HomeBehavior.OnOffsetChangedListener {
                override fun onOffsetChanged(child: View?, verticalOffset: Int, current: Float, parallaxRatio: Float) {
                    // Only an exact ratio of 1f, meaning fully collapsed, switches the nav tab to
                    // its animated state. Partial offsets leave it unchanged.
                    if (current == 1f) {
                        setLottieWithAnimation(true)
                    }
                }
            })
            headerBehavior?.onParallaListener = object : HomeBehavior.OnParallaxListener {
                /**
                 * 主体区吸顶滚动时监听，可用于渐变background color to merge into actionBar background color
                 */
                override fun onScroll(scrollY: Int) {
                    setActionBarColor(scrollY)
                }
            }

    }


    /**
     * Maps the scroll position to a ratio clamped to 0..1 and blends all three colours by that
     * ratio. For example, with a distance of 600 px, scrollY 300 gives 0.5, so the background is
     * half-opaque white and the icons sit halfway between white and ICON_DARK_COLOR. Negative
     * scroll gives 0 and anything past the distance gives 1.
     */
    private fun setActionBarColor(scrollY: Int) {
        var distance = scrollY.toFloat() / STATIC_COLOR_DISTANCE
        if (distance < 0) {
            distance = 0f
        } else if (distance > 1) {
            distance = 1f
        }

        // Skips the view updates when the clamped ratio has not changed, for example while
        // scrolling stays beyond the distance.
        if (distance != actionBarRatio) {
            val actionBarColor = ColorUtils.blendARGB(Color.TRANSPARENT, ACTION_BAR_DARK_COLOR, distance)
            val iconBarColor = ColorUtils.blendARGB(ACTION_BAR_DARK_COLOR, ICON_DARK_COLOR, distance)
            val searchBarColor = ColorUtils.blendARGB(ACTION_BAR_DARK_COLOR, SEARCH_BAR_DARK_COLOR, distance)
            actionbarContainer?.setBackgroundColor(actionBarColor)
            iv_home_scan?.setTextColor(iconBarColor)
            title_bar_right_icon?.setTextColor(iconBarColor)
            cet_input?.setQueryAreaBgColor(searchBarColor)
            actionBarRatio = distance
        }
    }

    /**
     * Resets the nav icon to its non-animated state only when the behavior reports the list is far
     * from the sticky view. In every other case it does nothing.
     */
    private fun updateHomeNavIcon() {
        headerBehavior?.let {
            if (it.isFarAwayFromStickyView()) {
                setLottieWithAnimation(false)
            }
        }

    }

    /**
     * Only visible tips change. show=true snaps the alpha to 0.3 and show=false animates it back
     * to 1 over 2500 ms. Null, hidden or gone views are ignored.
     */
    private fun animateTipView(tipView: View?, show: Boolean) {
        tipView?.let {
            if (it.visibility == View.VISIBLE) {
                if (show) {
                    it.alpha = 0.3f
                } else {
                    it.animate()?.alpha(1f)?.setDuration(2500L)?.start()
                }
            }
        }
    }

    /**
     * After 10 ms on the current thread's looper, sets the nav tab progress from whether the
     * header ratio is exactly 1.
     */
    private fun updateLottiePosition() {
        Handler().postDelayed({ headerBehavior?.let { setHomeNavTabLottieProgress(it.getCurrentRatio() == 1f) } }, 10)
    }


    /**
     * Calls checkPerms only on the first resume. On every resume it retries third-party push
     * registration until UserDefault records a success.
     */
    private fun handleMiPush() {
        if (!hasCheckPerms) {
            checkPerms()
            hasCheckPerms = true
        }
        if (!UserDefault.getInstance().getRegThirdSuccess()) {
            PushRegHepler.getInstance().registThird()
        }
    }

    /**
     * Binds a click trace to the complaint glue view and opens COMPLAINT_ENTRY_URL through
     * Dispatcher on click. It runs once, after lazyLoadViews inflates its stub.
     */
    private fun initComplaintEntryGlue() {
        val trace = DataPairs.getInstance()
        trace.eventName("首页胶贴点位").eventId("6.4.58.1.1")
                .eventType("1")
        TraceCarrier.bindDataPairs(complaintEntryGlue, trace)
        complaintEntryGlue?.setOnClickListener {
            Dispatcher.instance.dispatch(this, Uri.parse(COMPLAINT_ENTRY_URL))
        }
    }


    /**
     * Setting a ViewStub VISIBLE inflates it and takes it out of the hierarchy. Together with the
     * null and visibility checks, this limits each init method to one run per activity instance.
     */
    private fun lazyLoadViews() {
        val viewStubActionbar = findViewById<ViewStub>(R.id.view_stub_actionbar)
        if (viewStubActionbar != null && (viewStubActionbar.visibility != View.VISIBLE)) {
            viewStubActionbar.visibility = View.VISIBLE
            initActionBar()
        }

        val viewStubComplaintGlue = findViewById<ViewStub>(R.id.view_stub_complaint_glue)
        if (viewStubComplaintGlue != null && (viewStubComplaintGlue.visibility != View.VISIBLE)) {
            viewStubComplaintGlue.visibility = View.VISIBLE
            initComplaintEntryGlue()
        }
    }

    override fun onResume() {
        super.onResume()
        // The stubs are inflated before anything else in onResume touches action bar views.
        lazyLoadViews()
        updateLottiePosition()
        getOtherDatas()
        handleMiPush()
        // A marquee the user has closed is detached on return. If reading its data throws, it is
        // detached anyway.
        try {
            (marqueeNotice?.data as? MarqueeNoticeData)?.let {
                if (FloatViewUtils.hasClosed(it)) {
                    marqueeNotice?.detach()
                }
            }
        } catch (e: Exception) {
            marqueeNotice?.detach()
        }
    }

    /**
     * Tapping the home tab while the header is fully collapsed scrolls back to the top. In any
     * other state the tap does nothing.
     */
    override fun onTabClicked(position: Int) {
        if (headerBehavior?.getCurrentRatio() == 1f) {
            resetUi()
        }
    }

    /**
     * Scrolls the header back to the top and resets the nav tab icon to its non-animated state.
     */
    override fun resetUi() {
        headerBehavior?.smoothScrollToTop()
        setLottieWithAnimation(false)
    }

    /**
     * Replays the registered video only if its view is still attached and Wi-Fi is connected. The
     * view's tag must be a CommonItemInfo, otherwise the cast throws ClassCastException.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (simplePlayerWR?.get()?.isAttachedToWindow == true) {

            NetworkUtil.isWifiConnected(AppCoreRuntime.context)?.let {
                if (it) {
                    val tagObj = simplePlayerWR?.get()?.tag
                    if (tagObj != null) {
                        val srcUrl = (tagObj as CommonItemInfo).videoUrl
                        simplePlayerWR?.get()?.playVideo(srcUrl)
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread while registered on the default bus, from initData until
     * onDestroy. It reapplies the count that showUnReadMessageCount stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshEvent(event: RefreshEvent) {
        markView?.setBadgeNumber(UserDefault.getInstance().messageCount)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // 300 ms after creation, and only on Lollipop or later, builds a WebView with the
        // application context while the activity is still valid. A failed construction is reported
        // and the field stays null.
        Handler().postDelayed({
            if (isValid && !isFinishing) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        lazyWebview = WebView(AppCoreRuntime.context)
                    } catch (e: Exception) {
                        HiCrashReport.postCatchedException(Exception(e))
                    }
                }
            }

        }, 300)
    }

    /**
     * Registers for events, builds the adapter and starts the ticker before any load, so
     * showFloorData finds the adapter ready.
     */
    override fun initData() {
        Logs.e("Time", "initdata start:" + SystemClock.currentThreadTimeMillis())
        EventBus.getDefault().register(this)
        setAdapterTemplates()
        startCountDownTimer()
        // Preview mode loads the layout from the preview_time and preview_floor_id extras on the
        // current thread.
        if (isPreviewModel) {
            previewTime = intent.getStringExtra("preview_time")
            previewFloorId = intent.getStringExtra("preview_floor_id")
            mPresenter?.fetchLayoutInfoPre(previewTime, previewFloorId)
        } else {
            // Normal mode runs preloadData and then start on a background thread, 55 ms apart, so
            // presenter callbacks can arrive off the main thread.
            BackgroundExecutor.execute(Runnable {
                mPresenter?.preloadData()
                SystemClock.sleep(55)
                mPresenter?.start()
            })

        }
        Logs.e("Time", "initdata end:" + SystemClock.currentThreadTimeMillis())
    }

    /**
     * Removes the previous float view from the content frame before creating the next one, so
     * repeated banner results do not stack tips.
     */
    override fun setAdBanner(data: AdData?) {
        tipGlue?.let {
            val content = findViewById<ViewGroup>(android.R.id.content)
            content?.removeView(tipGlue)
        }

        tipGlue = ResourcesUtils.initFloatView(this, data)
        // The popup resource shows until its layer has been seen (the layer sets the tip flag).
        if (!UserDefault.getInstance().getBooleanFromSp("activity_tip", false)) {
            ResourcesUtils.initLayerView(this, data)
        }
    }

    /**
     * Registers each template's layout with the builder and creates a grid adapter. Runs once per
     * activity from initData.
     */
    private fun setAdapterTemplates() {
        myTestAdapter = RecyAdapter.Builder(this)
                .itemTemplate(SwiperImgT.layout())
                .itemTemplate(OneImageRowT.layout())
                .itemTemplate(DynamicHeightImageSeparatorT.layout())
                .itemTemplate(OneImageRow100SizeT.layout())
                .itemTemplate(TwoImageRow100SizeT.layout())
                .itemTemplate(ThreeImageRowT.layout())
                .itemTemplate(FourImageTextRowT.layout())
                .itemTemplate(ImageSeparatorT.layout())
                .itemTemplate(TwoImageRow120SizeT.layout())
                .itemTemplate(FourImageRowT.layout())
                .itemTemplate(TwoGoodsInfoRowWithMoreT.layout())
                .itemTemplate(FiveImageTextRowT.layout())
                .itemTemplate(NewerOfferCardT.layout())
                .itemTemplate(EveryDayGrabCardT.layout())
                .itemTemplate(VideoFlashBuyCardT.layout())
                .itemTemplate(EveryDayGrabCardT2.layout())
                .itemTemplate(PopCenterT.layout())
                .itemTemplate(OneImgThreeGoodsT.layout())
                .itemTemplate(TwoTwoGoodsT.layout())
                .buildGrid()
    }

    /**
     * Ticks every 1000 ms. On each tick it walks the adapter's items, passes CommonItemInfo
     * entries with positive leftTime to setLeftTime, and asks AutoRefresh items to refresh their
     * views. Entries whose leftTime is already 0 or less are left alone.
     */
    private fun startCountDownTimer() {
        countDownTimer = object : IntervalCountDownTimer(7776000000, 1000) {
            override fun onTickInterval(millisUntilFinished: Long) {
                val mDatas: List<RecyGridItem>? = myTestAdapter?.getDatas()
                mDatas?.let {
                    for (i in 0 until mDatas.size) {
                        val info = mDatas.get(i)
                        if (info is CommonItemInfo) {
                            val countDownModel = info

                            if (countDownModel.leftTime > 0) {
                                countDownModel.setLeftTime(countDownModel.leftTime - millisUntilFinished)
                            }
                        } else if (info is AutoRefresh) {
                            info.onViewRefresh()
                        }
                    }
                }

            }
        }
        countDownTimer?.start()
    }


    /**
     * Stops the ticker and the presenter before unregistering from the bus, then calls super last.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        mPresenter?.destroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * After 50 ms, re-marks the home tab with a collapsed flag that is true when the header ratio
     * is 1 or more. A null behavior counts as ratio 0. An intent with need_refresh=true also
     * restarts loading.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewPager?.postDelayed({
            setSelfTabId(R.id.home, (headerBehavior?.getCurrentRatio() ?: 0f) >= 1)
        }, 50)
        if (intent.getBooleanExtra("need_refresh", false)) {
            mPresenter?.start()
        }
    }


    /**
     * Requests the ad banner for slot 42 and the other side data. Preview mode skips both.
     */
    private fun getOtherDatas() {
        if (!isPreviewModel) {
            mPresenter?.queryAdBanner(42)
            mPresenter?.getOtherData("")
        }
    }

    /**
     * Every start re-queries auto refresh, the cart count and brand audit status. Before initView
     * has created the presenter, all three are skipped.
     */
    override fun onStart() {
        super.onStart()
        if (mPresenter != null) {
            mPresenter?.autoRefresh()
            mPresenter?.getShopCartCount()
            mPresenter?.existAuditPassBrand()
        }

        if (isFirstOpen) {
            isFirstOpen = false
            Handler().postDelayed({ }, 300)
        }
    }

    override fun onStop() {
        super.onStop()
        if (simplePlayerWR?.get() != null) {
            simplePlayerWR?.get()?.releaseVideo()
        }
        lazyWebview?.let {
            it.destroy()
        }
        lazyWebview = null

    }

    /**
     * Double press to leave. The first press records the time and shows a toast, and a second
     * press within 2000 ms sends the task to the launcher instead of finishing. For example,
     * presses at 10,000 and 11,500 ms leave, while 10,000 and 12,500 show the toast again.
     */
    override fun onBackPressed() {
        val secondPressedTime = System.currentTimeMillis()
        if (secondPressedTime - firstPressedTime < 2000) {
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            } catch (e: Exception) {
                HiCrashReport.postCatchedException(e)
                //如果以上方法无效，则直接结束
                finish()
            }
        } else {
            ToastUtils.showLongToast("再按一次退出示例商城")
            firstPressedTime = secondPressedTime
        }
    }

    /**
     * Builds grid items for floors startFloor through endFloor into a fresh data builder, then
     * applies them on the UI thread. startFloor 0 replaces the current items and any other start
     * appends. A floor without a tmpId is split into components, each read by its id from the
     * floor's JSON object. A floor with a tmpId is parsed whole.
     */
    fun showFloorData(floorInfos: MutableList<FloorInfo>,
                      startFloor: Int,
                      endFloor: Int,
                      data: JsonObject?,
                      mockData: Boolean) {
        floorCount = floorInfos.size
        val dataBuilder = myTestAdapter
                ?.dataBuilderNew()
        floorInfos.let {
            // Clamps the end to the last index. For example, 8 floors with start 0 and end 10
            // parse floors 0 to 7.
            val tEndFloor = Math.min(endFloor, it.size - 1)
            for (i in startFloor..tEndFloor) {
                val floorInfo = floorInfos[i]
                val component = data?.get(floorInfo.floorId)
                if (TextUtils.isEmpty(floorInfo.tmpId)) {
                    for (sectionInfo in floorInfo.components) {
                        // Missing or JSON-null floor data hands null section data to the template.
                        val sectionData = if (component == null || component.isJsonNull) null else {
                            val s = component.asJsonObject
                            if (s != null) {
                                // Side read: any floor object carrying the filter key updates
                                // recommendFilterIds as a string.
                                val s1 = s.get(RECOMMEND_FILTER_IDS)
                                if (s1 != null) {
                                    val s2 = s1.asString
                                    if (s2 != null)
                                        recommendFilterIds = s2
                                }
                            }

                            component.asJsonObject.get(sectionInfo.id)
                        }
                        parseFloorData(sectionInfo.tmpId, dataBuilder, floorInfo, sectionData, sectionInfo)
                    }
                } else {
                    parseFloorData(floorInfo.tmpId, dataBuilder, floorInfo, component, null)
                }
            }
        }
        // Only a real, non-preview first page with data is cached through HomeMockData.update, so
        // mock results are never written back.
        if (startFloor == 0 && !mockData && !isPreviewModel && data != null) {
            HomeMockData.update(floorInfos, data)
        }
        runOnUiThread {
            // The activity may have become invalid while items were being built off the UI thread.
            // In that case nothing is applied.
            if (!isValid) return@runOnUiThread
            resetStatusLayout()
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // A first page hides the recommend tabs, clears the existing items and then calls
            // buildInit. Later pages go through buildIncrement.
            if (startFloor == 0) {
                // Tab data survives only when this page reaches the last floor. For example, with
                // 8 floors, endFloor 7 keeps the tabs and endFloor 4 clears them.
                val needNotHideRecommend = endFloor == floorInfos.size - 1
                hideRecommendWhenRefresh(needNotHideRecommend)
                if (topRecyclerView?.adapter != null && myTestAdapter != null && (myTestAdapter!!.getDatas<List<RecyGridItem>>() == null || myTestAdapter!!.getDatas<List<RecyGridItem>>().size != 0)) {
                    myTestAdapter?.getDatas<MutableList<RecyGridItem>>()?.clear()
                    myTestAdapter?.notifyDataSetChanged()
                }
                dataBuilder?.buildInit()
            } else {
                dataBuilder?.buildIncrement()
            }

            mDatas = myTestAdapter?.getDatas()
            // The first build attaches the adapter, and every later build only notifies it.
            if (topRecyclerView?.adapter == null) {
                topRecyclerView?.adapter = myTestAdapter
            } else {
                myTestAdapter?.notifyDataSetChanged()
            }
            // A real load with no items shows the error state. Mock data never triggers it.
            if (!mockData && mDatas?.size == 0) {
                showError("")
            } else {
                // Until both recommend tabs and their floor id exist, more floors are requested
                // automatically, up to MAX_AUTO_PRELOAD times. After 10 such requests it stops
                // until a refresh or a shown recommend view resets the count.
                if (tabsDataList.isNullOrEmpty() || recommendFloorId.isNullOrEmpty()) {
                    if (!mockData && autoPreLoadTimes < MAX_AUTO_PRELOAD) {//限制自动加载次数 防止死循环
                        autoPreLoadTimes++
                        mPresenter?.getNextFloorData()
                    }
                } else {
                    autoPreLoadTimes = 0
                    showRecommendView()
                }
            }

        }
    }


    /**
     * Creates the StatusLayout once and moves refreshLayout inside it. The wrapper goes in at
     * index 0 of container_home with the bottom bar margin, or 0 in preview, and refreshLayout's
     * own bottom margin drops to 0. Retry calls refreshLayout.autoRefresh, which leads back to
     * onRefresh. Errors while re-parenting are printed.
     */
    private fun addStatusLayout() {
        if (stateLayout == null) {
            stateLayout = StatusLayout(this)
            stateLayout?.setErrorListener(object : StatusLayout.ErrorListener {
                override fun onRetry() {
                    refreshLayout.autoRefresh()
                }
            })
            stateLayout?.setErrorLogoRes(R.drawable.home_shape_bg_empty)
            try {
                if (refreshLayout?.parent !is StateLayout) {
                    container_home?.removeView(refreshLayout)
                    (refreshLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.bottomMargin = 0
                    stateLayout?.addView(refreshLayout, refreshLayout?.layoutParams)
                    val param = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    param.bottomMargin = if (isPreviewModel) 0
                    else resources.getDimension(R.dimen.bottom_bar_margin_bottom).toInt()
                    container_home?.addView(stateLayout, 0, param)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Tags the wrapped content as oldContent and returns the status layout to its initial state.
     * Before addStatusLayout has run, stateLayout is null and nothing happens.
     */
    private fun resetStatusLayout() {

        try {
            stateLayout?.apply {
                getChildAt(0)?.tag = "oldContent"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        stateLayout?.changeState(StatusLayout.STATE_INIT)
    }

    /**
     * Hides the tabs and pager and resets the default-tab flag, the header, the refresh state and
     * the preload counter. Tab data and recommendFloorId are cleared only when
     * needNotHideRecommend is false.
     */
    private fun hideRecommendWhenRefresh(needNotHideRecommend: Boolean) {
        if (!needNotHideRecommend) {
            tabsDataList?.clear()
            recommendFloorId = null
        }
        isDefaultTab = true
        headerBehavior?.restAfterRefresh()
        tabInScrollView?.visibility = View.GONE
        viewPager?.visibility = View.GONE
        refreshLayout?.run {
            finishRefresh()
            finishLoadMore()
            setEnableLoadMore(true)
        }

        autoPreLoadTimes = 0
    }

    /**
     * Dispatches a template id to its template's setData, which adds items to dataBuilder. Ids
     * with no branch here add nothing. TwoGoodsInfoRowWithMore records recommend tabs instead of
     * grid items, and Seperator receives the component rather than JSON.
     */
    private fun parseFloorData(tmpId: String,
                               dataBuilder: SimpleGridAdapter.DataBuilder?,
                               floorInfo: FloorInfo,
                               data: JsonElement?,
                               sectionInfo: FloorInfo.Component?) {
        when (tmpId) {
            tempSwiperImg -> SwiperImgT.setData(dataBuilder, data)
            tempDynamicHeightImageSeparator -> DynamicHeightImageSeparatorT.setData(dataBuilder, data)
            tempImageSeparator -> ImageSeparatorT.setData(dataBuilder, data)
            tempFiveImageRow -> FiveImageTextRowT.setData(dataBuilder, data, floorInfo)
            tempFourImageRow ->
                FourImageRowT.setData(dataBuilder, data, floorInfo)
            tempFourImageTextRow -> FourImageTextRowT.setData(dataBuilder, data)
            tempOneImageRow ->
                OneImageRowT.setData(dataBuilder, data)
            tempOneImageRow100Size ->
                OneImageRow100SizeT.setData(dataBuilder, data)
            tempSeperator ->
                SeperatorT.setData(dataBuilder, sectionInfo)
            tempThreeImageRow ->
                ThreeImageRowT.setData(dataBuilder, data, floorInfo)
            tempTwoImageRow100Size ->
                TwoImageRow100SizeT.setData(dataBuilder, data, floorInfo)
            tempTwoImageRow120Size ->
                TwoImageRow120SizeT.setData(dataBuilder, data, floorInfo)
            tempTwoGoodsInfoRowWithMore -> parseTabsAndRecData(floorInfo, data)
            tempImgTitleWithFourBlock -> NewerOfferCardT.setData(dataBuilder, data, floorInfo)
            tempTextTitleWithFiveBlock -> EveryDayGrabCardT.setData(dataBuilder, data, floorInfo)
            tempTextTitleWithVideoFiveBlock -> VideoFlashBuyCardT.setData(dataBuilder, data, floorInfo)
            tempTextTitleSubTitleWithOneBlock -> EveryDayGrabCardT2.setData(dataBuilder, data, floorInfo)
            tempPopularCenter -> PopCenterT.setData(dataBuilder, data, floorInfo)
            tempOneImageThreeGoods -> OneImgThreeGoodsT.setData(dataBuilder, data, floorInfo)
            tempTwoTwoGoods -> TwoTwoGoodsT.setData(dataBuilder, data, floorInfo)
        }
    }

    /**
     * Reads the sizes of cates and items in the first array element. Tabs are taken when there are
     * categories, or when there are no items at all. For example, cates 3 with items 5 sets the
     * tabs, while cates 0 with items 5 leaves them as they were. Errors inside the try are logged.
     */
    private fun parseTabsAndRecData(floorInfo: FloorInfo, data: JsonElement?) {
        data?.asJsonArray?.let {
            if (it.size() > 0) {
                try {
                    var catsSize = 0
                    var itemSize = 0
                    it?.let {
                        catsSize = it.get(0)?.asJsonObject?.get("cates")?.asJsonArray?.size() ?: 0
                    }
                    it?.let {
                        itemSize = it.get(0)?.asJsonObject?.get("items")?.asJsonArray?.size() ?: 0
                    }

                    if (catsSize > 0 || itemSize == 0) {
                        //加载多tab
                        tabsDataList = parseTabCategory(it)
                        recommendFloorId = floorInfo.floorId
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * Deserialises the first element's cates array into categories. On any failure it resets
     * HomeMockData, reports the error and returns null, which leaves tabsDataList null.
     */
    private fun parseTabCategory(jasonArray: JsonArray): MutableList<RecommendCategory>? {
        try {
            val type: Type = object : TypeToken<MutableList<RecommendCategory>>() {}.type
            return JsonUtil.jsonToBean(jasonArray[0].asJsonObject["cates"].toString(),
                    type) as MutableList<RecommendCategory>
        } catch (e: Exception) {
            HomeMockData.reset()
            HiCrashReport.postCatchedException(Throwable("parseTabCategory: $e"))
        }
        return null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Logs.e("HomeActivity", "onRestoreInstanceState()")

    }


    /**
     * Stores the count in UserDefault as well, so handleRefreshEvent can reapply it later.
     */
    override fun showUnReadMessageCount(unReadMessageCount: Int) {
        markView?.setBadgeNumber(unReadMessageCount)
        UserDefault.getInstance().messageCount = unReadMessageCount

    }

    override fun showScanIcon(show: Boolean) {
        iv_home_scan?.visibility = if (show) View.VISIBLE else View.GONE
    }


    /**
     * Loads the image with a webp suffix appended and shows the layer only once the bitmap is
     * ready. An empty url, or an activity that is finishing, shows nothing.
     */
    override fun showActivityLayer(layers: Layer) {
        if (!TextUtils.isEmpty(layers.imgUrl) && !isFinishing) {
            ImageLoader.loadTarget(this, layers.imgUrl + "@.webp", object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ActivityLayer.show(this@HomeActivity, layers)
                }
            })
        }
    }

    override fun showNotifyTipLayer() {
        NotifyTipActivity.startActivity(this)
    }

    /**
     * Skips the call if a fragment tagged layer already exists. showNow commits synchronously, so
     * a call that comes right after already sees the tag.
     */
    override fun showQualificationInspectingLayer(auditResult: AuditResult?) {
        if (supportFragmentManager.findFragmentByTag("layer") != null) return
        val qualificationInspectingLayer = QualificatonInspectLayer()
        val bundle = Bundle()
        bundle.putSerializable("audit", auditResult)
        qualificationInspectingLayer.arguments = bundle
        qualificationInspectingLayer.showNow(supportFragmentManager, "layer")
    }

    /**
     * Shows a notice the user has not closed. It inflates the marquee stub, creates the float view
     * once (later calls detach and reuse it), places it 4dp below the action bar's current height
     * and attaches it. Null or closed data detaches any marquee already shown.
     */
    override fun showMarqueeNotice(data: MarqueeNoticeData?) {
        data?.let { marqueeNotice ->
            if (!FloatViewUtils.hasClosed(marqueeNotice)) {
                findViewById<ViewStub>(R.id.view_stub_marquee)?.visibility = View.VISIBLE
                if (this.marqueeNotice == null) {
                    this.marqueeNotice = FloatView.Factory.get("marquee_notice", this@HomeActivity)
                } else {
                    this.marqueeNotice?.detach()
                }

                this.marqueeNotice?.data = marqueeNotice
                (marqueeLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
                    it.topMargin = DisplayUtil.dip2px(4f) +
                            (actionbarContainer?.height ?: 0)
                }

                this.marqueeNotice?.attach(FloatContainer.Factory
                        .viewGroup(findViewById<ViewGroup>(R.id.marqueeLayout)))
                return
            }
        }

        this.marqueeNotice?.detach()


    }


    /**
     * After 50 ms on the main looper, opens the red packet screen with no transition animation,
     * but only if the data has an activity and this screen is still valid. CLEAR_TOP together with
     * SINGLE_TOP reuses an existing instance.
     */
    override fun showRedRain(data: RedRain) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (data.hasAct && isValid) {
                val intent = Intent(this@HomeActivity, RedPacketsActivity::class.java)
                intent.putExtra("info", data)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
                transitionNoAnim()

            }
        }, 50)
    }

    /**
     * Null info dismisses any bubble. In preview mode a non-null info shows nothing.
     */
    override fun showBrandVerifiedBubble(info: VerifiedBubbleInfo?) {
        if (info == null) {
            dismissBubble()
        } else if (!isPreviewModel) {
            showBrandBVerifiedBubble(info.content, info.linkUrl, info.redPill)
        }
    }

    override fun setDefaultSearchKw(defaultkw: String?) {
        cet_input?.setMQueryHint(SPUtil.getSearchHint())
    }

    /**
     * The error state appears only when no items are on screen. Otherwise the existing content
     * stays and only the refresh indicators stop.
     */
    override fun showEmpty() {
        runOnUiThread {
            if (!isValid) return@runOnUiThread
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            if (mDatas != null && mDatas!!.size != 0) return@runOnUiThread
            showError("")
        }
    }

    /**
     * Wraps the content in the status layout on first use, then switches it to the error state
     * with msg as its text.
     */
    override fun showError(msg: String?) {
        addStatusLayout()
        stateLayout?.setEmptyContent(msg)
        stateLayout?.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showNoNetwork() {
        addStatusLayout()
        stateLayout?.setEmptyContent("网络竟然崩溃了")
        stateLayout?.changeState(StatusLayout.STATE_ERROR)
    }


    override fun setPresenter(presenter: HomeContract.Presenter?) {
        mPresenter = presenter
    }

    private fun navigator2Search() {
        Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/SearchActivity"))
        YtStatService.onEvent(this@HomeActivity, "new-index-search")
    }

    private fun navigator2Message() {
        Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/MessageCenter"))
    }

    private fun navigator2Scanner() {
        Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/Scanning?canPickPhoto=true"))
    }

    /**
     * Binds a separate DataPairs to the search box and to the message icon. Runs once from
     * initActionBar, after the stub views exist.
     */
    private fun initTraceAttrs() {
        var trace = DataPairs.getInstance()
        trace.eventName("搜索").eventId("6.4.1.3.1")
                .eventType("1")

        TraceCarrier.bindDataPairs(cet_input, trace)
        trace = DataPairs.getInstance()
        trace.eventName("消息").eventId("6.4.1.3.2")
                .eventType("1")
        TraceCarrier.bindDataPairs(title_bar_right_icon, trace)
    }

    /**
     * EasyPermissions calls checkPerms again once all permissions are granted.
     */
    @AfterPermissionGranted(REQUEST_SD_CARD_PERMS)
    private fun checkPerms() {
        // hasPermissions is false if any one of these five is missing. All five are then requested
        // together under REQUEST_SD_CARD_PERMS.
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),
                    REQUEST_SD_CARD_PERMS, *perms)

        }
    }

    /**
     * EasyPermissions maps the results to onPermissionsGranted or onPermissionsDenied, and
     * re-invokes checkPerms through its annotation once all are granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    /**
     * Permissions that are permanently denied open the app settings dialog. A plain denial does
     * nothing, and handleMiPush will not ask again in this instance.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    /**
     * Template ids as they appear in the floors' tmpId fields. parseFloorData matches them exactly
     * and case-sensitively, so for example SwiperImg and dynamicHeightImageSeparator keep their
     * differing initial case.
     */
    companion object {
        const val tempSwiperImg = "SwiperImg"
        const val tempDynamicHeightImageSeparator = "dynamicHeightImageSeparator"
        const val tempFiveImageRow = "FiveImageRow"
        const val tempFourImageRow = "FourImageRow"
        @Deprecated("这个模板可能已经下线了")
        const val tempFourImageTextRow = "FourImageTextRow"
        const val tempOneImageRow = "OneImageRow"
        const val tempImageSeparator = "ImageSeparator"
        const val tempOneImageRow100Size = "OneImageRow100Size"
        const val tempTwoImageRow100Size = "TwoImageRow100Size"
        const val tempTwoImageRow120Size = "TwoImageRow120Size"
        const val tempThreeImageRow = "ThreeImageRow"
        const val tempTwoGoodsInfoRowWithMore = "TwoGoodsInfoRowWithMore"
        const val tempSeperator = "Seperator"
        const val tempImgTitleWithFourBlock = "imgTitleWithFourBlock"
        const val tempTextTitleWithFiveBlock = "textTitleWithFiveBlock"
        const val tempTextTitleSubTitleWithOneBlock = "textTitleSubTitleWithOneBlock"
        const val tempPopularCenter = "PopularCenter"
        const val tempOneImageThreeGoods = "oneImgWithThreeBlock"
        const val tempTwoTwoGoods = "twoTitleSubTitleWithTwoBlock"
        const val tempTextTitleWithVideoFiveBlock = "textTitleWithVideoFiveBlock"
        /**
         * Request code shared by the permission request and the AfterPermissionGranted annotation
         * on checkPerms, so a full grant calls checkPerms again.
         */
        private const val REQUEST_SD_CARD_PERMS = 2018
    }


}
