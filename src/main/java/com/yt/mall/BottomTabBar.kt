/*
 * Draws the five-tab bottom bar and turns touches on its background view into tab switches. The
 * horizontal position of a touch picks a tab id, and tabClick starts that tab's activity with no
 * transition animation, unless it is the tab already shown. The owning screen sets its own tab
 * with setSelfTabId, forwards onResume and onNewIntent, and toggles registerEventBus so the inner
 * subscriber can refresh the cart badge and the tab icons. Icons are either the defaults or files
 * under filesDir/nav that are described by JSON stored under "nav_menu_data". A bubble popup above
 * the shop tab can open a link through the dispatcher.
 */
package com.yt.mall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.ui.widget.bubble.YTBubblePopupWindow
import cn.zalrerio.vm.model.redpill.RedPill

import com.zalrerio.basectx.R
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.custom.view.badgeview.Badge
import com.yt.custom.view.badgeview.QBadgeView
import com.yt.mall.base.PageNavigator
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.model.BottomMenu
import com.yt.mall.events.ShopCartEvents
import com.yt.statistics.viewpager.MultiTabHelper
import com.yt.util.DensityUtil
import com.yt.util.Logs
import com.yt.util.UserDefault
import com.yt.utils.JsonUtil
import com.yt.utils.SPUtil
import com.yt.utils.StreamUtils
import com.yt.utils.Utils
import com.yt.widgets.NavTabItemView

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Needs an inflatable layout_custom_bottom_tab_bar holding views with the ids home, category,
 * shop_cart, shop and my, plus bottom_bg and tab_activity_bottom_bar; init looks these up by id.
 */
class BottomTabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Subscriber object passed to EventBus; registerEventBus adds and removes it.
     */
    private val handleEventBus = HandleEventBus()
    /**
     * Created on the first showBrandBVerifiedBubble call and reused after that, so only one bubble
     * can show at a time.
     */
    private var verifiedBubblePW: YTBubblePopupWindow? = null
    /**
     * Bound to the shop_cart view in init; lateinit holds because init runs before any event can
     * arrive.
     */
    private lateinit var buyListCountBadge: Badge
    private var navTabOnClickListener: INavTabOnClickListener? = null
    private var homeNavTab: NavTabItemView? = null

    /**
     * Id of the tab this screen represents; 0 until setSelfTabId is called. Most methods here
     * branch on it.
     */
    private var selfTabId = 0

    /**
     * Receives EventBus posts only while registered through registerEventBus(true).
     */
    inner class HandleEventBus {
        @Subscribe
        fun onEventMainThread(event: ShopCartEvents.IUpdateShopCartReadyPayCount) {
            // Also stores the count in UserDefault, which init reads, so a bar created later
            // starts with the same number.
            buyListCountBadge.setBadgeNumber(event.readyPayCount)
            val userDefault = UserDefault.getInstance()
            userDefault.shopCartItemNum = event.readyPayCount
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun updateBottomState(updateTabBarIcon: TabActivity.UpdateTabBarIcon?) {
            val navJson = SPUtil.getStringByKey("nav_menu_data", "");
            // With no stored menu JSON, every tab goes back to its built-in look and the
            // background resource is restored.
            if (TextUtils.isEmpty(navJson)) {
                findViewById<View>(R.id.bottom_bg).setBackgroundResource(R.drawable.bottom_bar_bg)
                val tabActivityBottomBar = findViewById<LinearLayout>(R.id.tab_activity_bottom_bar)
                // 0..4 is inclusive, so five children are visited, one per tab.
                for (i in 0..4) {
                    var view = tabActivityBottomBar.getChildAt(i)
                    // A child may be the tab view itself or a wrapper whose first child is the tab
                    // view.
                    view = if (view is NavTabItemView) {
                        view
                    } else {
                        (view as ViewGroup).getChildAt(0)
                    }
                    (view as NavTabItemView).resetDefault()

                }
                // Brings the home lottie back to the bundled animation when this screen is the
                // home tab, then re-marks which tab is selected.
                resetHomeNavTabLottie();
                setNotHomeTabsProgress()
                return
            }

            val bottomMenu = JsonUtil.jsonToBean(navJson, BottomMenu::class.java);
            val path = context.filesDir.absolutePath + "/nav/"
            // Custom icons apply only when nav_icon_0.png and all five nav_lottie_0..4.json files
            // exist; if any one is missing, every tab keeps its current look.
            var navIconAllExists = File(
                path + "nav_icon_0.png"
            ).exists();
            var lottieAllExists = true
            for (i in 0 until 5) {
                if (!File(
                        path + "nav_lottie_" + i + ".json"
                    ).exists()
                ) {
                    lottieAllExists = false
                    break
                }
            }
            if (navIconAllExists && lottieAllExists) {
                val tabActivityBottomBar = findViewById<LinearLayout>(R.id.tab_activity_bottom_bar)
                for (i in 0..4) {
                    var view = tabActivityBottomBar.getChildAt(i)
                    if (view !is NavTabItemView) {
                        view = (view as ViewGroup).getChildAt(0)
                    }
                    val navTabItemView = view as NavTabItemView;
                    // When this screen is not home, the home tab shows the static unselected icon;
                    // every other tab, and home on the home screen, uses its lottie, with true
                    // passed only for index 0.
                    if (i == 0 && R.id.home != selfTabId) {
                        navTabItemView.updateHomeUnselectedIcon("nav_icon_0.png")
                    } else {
                        navTabItemView.updateLottie(i == 0, "nav_lottie_$i.json")
                    }
                    // Color.parseColor throws on a missing or malformed colour string, in which
                    // case the text colours of this tab are left as they are.
                    try {
                        val unselectedColor: Int = Color.parseColor(bottomMenu?.unselectedTextColor)
                        val selectedColor: Int = Color.parseColor(bottomMenu?.selectedTextColor)
                        navTabItemView.updateTxtColorState(unselectedColor, selectedColor)
                    } catch (e: Exception) {
                        Logs.e("TabBottomBar", e.toString())
                    }
                }
                // Runs after the icons are replaced, because loading new lottie files can reset
                // each tab's selected state.
                setNotHomeTabsProgress()
            }
            // The background image is checked separately, so it can apply even when the icon or
            // lottie files are incomplete.
            if (File(path + "nav_bg.png").exists()) {
                val drawable = Drawable.createFromPath(
                    File(path + "nav_bg.png").absolutePath
                )
                val bg = findViewById<View>(R.id.bottom_bg)
                bg.setBackground(drawable)
            }
        }
    }

    /**
     * Set during ACTION_MOVE and read on ACTION_UP, so a drag is not taken as a tap.
     */
    private var hasMoved = false
    /**
     * Touch-down coordinates in the background view's coordinate space; ACTION_UP uses these, not
     * the release point.
     */
    private var downX = 0f
    private var downY = 0f

    // Always treated as a navigation page
    val isNavigationPage: Boolean
        get() = true

    /**
     * Kept from the latest showBrandBVerifiedBubble call and read when the bubble is clicked; a
     * null link only closes the bubble.
     */
    private var bubbleLinkUrl: String? = null
    private var bubbleRedPill: RedPill? = null
    private val verifiedBubbleClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            PluginAgent.onClick(v)
            dismissBubble()
            if (bubbleLinkUrl != null) {
                Dispatcher.instance.dispatch(context, Uri.parse(bubbleLinkUrl))
            }
        }
    }

    fun setINavTabOnClickListener(navTabOnClickListener: INavTabOnClickListener?) {
        this.navTabOnClickListener = navTabOnClickListener
    }

    fun onResume() {
        handleEventBus.updateBottomState(null)
        recordActiveTab()
    }

    /**
     * On a non-home screen, reapplies the selected state of the current tab, passing false for the
     * flag that setSelfTabId passes as isBackTop.
     */
    fun onNewIntent() {
        if (R.id.home != selfTabId) {
            findNavTabItem(selfTabId).onSelected(false)
        }
    }

    /**
     * 处理底部Item点击事件
     */
    private fun tabClick(id: Int) {
        try {
            // Tapping the current tab starts no activity. Only on home does it resync tab states
            // and notify the listener so the page can refresh.
            if (id == selfTabId) {
                //如果点击当前激活的item,且自己为首页，需要告知页面刷新
                if (R.id.home == id) {
                    setNotHomeTabsProgress()
                    if (null != navTabOnClickListener) {
                        navTabOnClickListener!!.onTabClicked(R.id.home)
                    }
                }
                return
            }

            // The trace event reads the target tab view, so it runs before the switch.
            TraceService.homeTabEvent(findViewById(id))
            val intent = Intent()
            val className: String
            if (id == R.id.home) {
                className = "com.yt.mall.home.HomeActivity"
            } else if (id == R.id.category) {
                className = "cn.zalrerio.biz.category.CategoryActivity"
            } else if (id == R.id.shop_cart) {
                className = "com.yt.mall.shoppingcart.BuyListActivity"
            } else if (id == R.id.shop) {
                // The shop tab page gets the URL from controlTabUrl and CLEAR_TOP, so an existing
                // instance of that activity in the task is reused instead of stacked.
                className = "com.yt.mall.webview.ControlTabWebviewActivity"
                intent.putExtra("tabUrl", controlTabUrl())

                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            } else if (id == R.id.my) {
                className = "com.yt.mall.my.MyActivity"
            } else {
                // Any unknown id falls back to the profile activity.
                className = "com.yt.mall.my.MyActivity"
            }
            intent.setClassName(context, className)
            MultiTabHelper.nextTabActive(intent)
            context.startActivity(intent)
            transitionNoAnim()
        } catch (e: Exception) {
            Logs.e("TabBottomBar", e.toString())
        }
    }

    private fun findNavTabItem(id: Int): NavTabItemView {
        return findViewById<View>(selfTabId) as NavTabItemView
    }

    @JvmOverloads
    fun setSelfTabId(selfTabId: Int? = 0, isBackTop: Boolean? = false) {
        this.selfTabId = selfTabId ?: 0
        updateHomeNavTabLottieIfNeeded()
        findNavTabItem(this.selfTabId).onSelected(isBackTop ?: false)
        recordActiveTab()
    }

    /**
     * EventBus throws if the same subscriber is registered twice, so true must not be passed again
     * before a false. Unregistering is guarded and can be repeated.
     */
    fun registerEventBus(isRegister: Boolean) {
        if (isRegister) {
            EventBus.getDefault().register(handleEventBus)
        } else {
            if (EventBus.getDefault().isRegistered(handleEventBus))
                EventBus.getDefault().unregister(handleEventBus)
        }
    }

    fun showBrandBVerifiedBubble(title: String?, linkUrl: String?, bubbleRedPill: RedPill?) {
        // The link and trace data are stored before the Activity check, so they are replaced even
        // when no bubble is shown.
        bubbleLinkUrl = linkUrl
        this.bubbleRedPill = bubbleRedPill
        // A popup cannot be shown for a non-Activity context or a destroyed Activity.
        if (context !is Activity || (context as Activity).isDestroyed) {
            return
        }
        val shopItemView = findViewById<View>(R.id.shop)
        val bubbleView = inflate(context, R.layout.view_verified_bubble, null)
        if (bubbleView != null) {
            bubbleView.setOnClickListener(verifiedBubbleClickListener)
            // Binds the red pill's event id, name, type and extra fields to the bubble view for
            // click tracing.
            if (this.bubbleRedPill != null) {
                val pairs = DataPairs.getInstance()
                pairs.eventId(this.bubbleRedPill!!.utrp)
                pairs.eventName(this.bubbleRedPill!!.uttl)
                pairs.eventType(this.bubbleRedPill!!.utp)
                pairs.extendFields(this.bubbleRedPill!!.extendFields)
                TraceCarrier.bindDataPairs(bubbleView, pairs)
            }

            val titleTV = bubbleView.findViewById<TextView>(R.id.tvContent)
            if (titleTV != null) {
                // A null or empty title falls back to the built-in default text.
                titleTV.text = if (TextUtils.isEmpty(title)) "控区品牌审核通过" else title
                if (null == verifiedBubblePW) {
                    verifiedBubblePW = YTBubblePopupWindow(context)
                }

                // If a bubble is already showing, it stays unchanged and the new view is dropped.
                if (null != verifiedBubblePW && verifiedBubblePW!!.isShowing) {
                    return
                }
                val yt_bottom_bar_height =
                    resources.getDimension(R.dimen.bottom_bar_margin_bottom)
                // Converts the pixel dimension to dp and negates it. For example, 48 px at density
                // 3 gives -16, and with the extra -6.5 dp the bubble is shown 22.5 dp worth of
                // pixels above the shop tab.
                val yAxisOffset = (-(yt_bottom_bar_height / resources.displayMetrics.density)).toInt()
                verifiedBubblePW?.setCursorCenterAlignAnchor(true)
                verifiedBubblePW?.setOutsideTouchable(false)
                verifiedBubblePW?.setFocusable(false)
                verifiedBubblePW?.setBubbleView(bubbleView)
                verifiedBubblePW?.show(
                    shopItemView,
                    0,
                    DensityUtil.dp2px(context, yAxisOffset - 6.5f),
                    Gravity.TOP
                )
            }
        }
    }

    fun dismissBubble() {
        if (null != verifiedBubblePW && verifiedBubblePW!!.isShowing) {
            verifiedBubblePW?.dismiss()
        }
    }

    /**
     * Builds the view tree first, because every findViewById in this class depends on the inflated
     * layout.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_custom_bottom_tab_bar, this, true)
        val buyListView = findViewById<View>(R.id.shop_cart)
        val dimension = resources.getDimension(R.dimen.bottom_bar_margin_bottom)
        // Same px-to-dp conversion as the bubble. With -16 the badge gets a vertical offset of -13
        // and a horizontal offset of 12, anchored to the cart tab's top end.
        val yAxisOffset = (-(dimension / resources.displayMetrics.density)).toInt()
        buyListCountBadge = QBadgeView(context).bindTarget(buyListView)
        buyListCountBadge.setBadgeGravity(Gravity.END or Gravity.TOP)
        buyListCountBadge.setBadgeTextSize(10f, true)
        buyListCountBadge.setGravityOffset(12f, (yAxisOffset + 3).toFloat(), true)
        buyListCountBadge.setBadgePadding(5f, true)
        buyListCountBadge.setBadgeNumber(UserDefault.getInstance().shopCartItemNum)
        // Cached because the home-lottie methods use it without looking it up again.
        homeNavTab = findViewById<NavTabItemView>(R.id.home)
        val bgView = findViewById<View>(R.id.bottom_bg)
        // The listener returns true for every action, so the background takes the whole gesture
        // stream and the tab views beneath get none of these events.
        bgView.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // v.right is the right edge in the parent's coordinates. It is used as the bar
                // width, which holds when the view starts at x 0.
                val x = v.right.toFloat()
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val nowX = event.x
                        val nowY = event.y
                        val moveDis =
                            Math.sqrt(
                                Math.pow(nowX - downX.toDouble(), 2.0) + Math.pow(
                                    nowY - downY.toDouble(),
                                    2.0
                                )
                            )
                        // A move counts as a drag once it is more than 20 px in a straight line
                        // from the down point.
                        hasMoved = moveDis > 20
                    }
                    MotionEvent.ACTION_UP -> {
                        // A drag consumes the release without switching tabs and clears the flag
                        // for the next gesture.
                        if (hasMoved) {
                            hasMoved = false
                            return true
                        }
                        val touchX = downX
                        val intent = Intent()
                        // The width is split into five equal bands by position. For example, with
                        // right at 1080 and a down x of 500, 500 is not below 432 but is below
                        // 648, so the cart tab is chosen.
                        when {
                            touchX < 0.2f * x -> {
                                tabClick(R.id.home)
                            }
                            touchX < 0.4f * x -> {
                                tabClick(R.id.category)
                            }
                            touchX < 0.6f * x -> {
                                tabClick(R.id.shop_cart)
                            }
                            touchX < 0.8f * x -> {
                                tabClick(R.id.shop)
                            }
                            else -> {
                                tabClick(R.id.my)
                            }
                        }
                    }
                }
                return true
            }
        })

        Logs.d("BottomTabBar" + "BottomTabBar" + "BottomTabBar" + "BottomTabBar" + "BottomTabBar" + "BottomTabBar")
    }

    fun setLottieWithAnimation(toLast: Boolean) {
        // Acts on the tab view that matches selfTabId.
        findNavTabItem(selfTabId).setLottieWithAnimation(toLast)
    }

    fun setHomeNavTabLottieProgress(toLast: Boolean) {
        // Does nothing unless this screen is the home tab.
        if (R.id.home == selfTabId && null != homeNavTab) {
            homeNavTab?.setHomeTabLottieProgress(toLast)
        }
    }

    private fun updateHomeNavTabLottieIfNeeded() {
        if (R.id.home == selfTabId && homeNavTab != null) {
            resetHomeNavTabLottie();
        }
    }

    private fun resetHomeNavTabLottie() {
        if (R.id.home == selfTabId && homeNavTab != null) {
            val navJson = SPUtil.getStringByKey("nav_menu_data", "");
            // With no stored menu, the home tab plays the animation bundled in raw resources.
            if (TextUtils.isEmpty(navJson) || navJson == null) {
                val `is` = StreamUtils.get(context, R.raw.lottie_navbar_homepage)
                homeNavTab?.setHomeTabLottie(`is`)
            } else {
                val path = context.filesDir.absolutePath + "/nav/"
                val navIconAllExists = File(
                    path + "nav_icon_0.png"
                ).exists();
                // With a stored menu, the home lottie is replaced only when the icon and all five
                // lottie files are present; otherwise the current animation is kept.
                if (!navIconAllExists) {
                    return
                }
                var lottieAllExists = true
                for (i in 0 until 5) {
                    if (!File(
                            path + "nav_lottie_" + i + ".json"
                        ).exists()
                    ) {
                        lottieAllExists = false
                        break
                    }
                }
                if (lottieAllExists) {
                    homeNavTab?.updateLottie(true, "nav_lottie_0.json");
                }
            }
        }
    }


    private fun setNotHomeTabsProgress() {
        val tabActivityBottomBar = findViewById<LinearLayout>(R.id.tab_activity_bottom_bar)
        val selectedInx: Int
        when (selfTabId) {
            R.id.home -> selectedInx = 0
            R.id.category -> selectedInx = 1
            R.id.shop_cart -> selectedInx = 2
            R.id.shop -> selectedInx = 3
            R.id.my -> selectedInx = 4
            else -> selectedInx = -1
        }
        for (i in 0 until 5) {
            var view = tabActivityBottomBar.getChildAt(i)
            view = if (view is NavTabItemView) {
                view
            } else {
                (view as ViewGroup).getChildAt(0)
            }
            val navTabItemView = view as NavTabItemView
            if (selectedInx == i) {
                navTabItemView.setTabLottieSelectedStatus(true)
            } else {
                navTabItemView.setTabLottieSelectedStatus(false)
            }
        }

    }


    private fun recordActiveTab() {
        // Saves a source-page key for the current tab; an unknown id saves nothing.
        if (R.id.home == selfTabId) {
            PageNavigator.getInstance().updateSourcePage("home")
        } else if (R.id.category == selfTabId) {
            PageNavigator.getInstance().updateSourcePage("category")
        } else if (R.id.shop_cart == selfTabId) {
            PageNavigator.getInstance().updateSourcePage("shopCart")
        } else if (R.id.shop == selfTabId) {
            // isNavigationPage is always true, so the shop tab always records its key.
            if (isNavigationPage) {
                PageNavigator.getInstance().updateSourcePage("controlArea")
            }
        } else if (R.id.my == selfTabId) {
            PageNavigator.getInstance().updateSourcePage("profile")
        }
    }

    private fun transitionNoAnim() {
        if (context is Activity) {
            Utils.transitionNoAnim(context as Activity)
        }
    }

    companion object {
        /**
         * Preference key holding the URL of the shop tab page, read by controlTabUrl.
         */
        const val KEY_KQKJ_URL = "urlOfKqkj"
        const val KEY_KQKJ_REFRESH = "refreshKqkj"

        /**
         * The control-zone tab page: the stored URL, or the fallback when it is null or empty,
         * with the tab marker appended ("u" becomes "u?fromTab=true").
         */
        @JvmStatic
        fun controlTabUrl(): String {
            var shopUrl: String? = UserDefault.getInstance().getStringFromSp(KEY_KQKJ_URL, null)
            if (TextUtils.isEmpty(shopUrl)) {
                shopUrl = "https://market.zalrerio.cn/c/page/kqzxynew.html"
            }
            // An existing query string gets the marker after "&", so "u?a=1" becomes
            // "u?a=1&fromTab=true".
            return if (shopUrl?.contains("?") == true) "$shopUrl&fromTab=true" else "$shopUrl?fromTab=true"
        }
    }
}
