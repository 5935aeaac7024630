/*
 * Hosts a merchant's order list in two modes that share one toolbar. The first mode shows five
 * status tabs over shop orders, each paging a ShopOrderFragment. The second is an after-sale pair
 * of refund and exchange pages. initData reads the intent's "state" and "itemState" extras to
 * choose the mode and starting tab, and builds the title popup menu whose callback later switches
 * mode or order source. A tab selection sets osdType and calls refreshOrder, which passes osdType,
 * the search text and mOrderSourceType to the fragment on the current page. The public getters
 * expose that same state and a read-once new-intent flag.
 */
package com.yt.mall.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.view.popmenu.PopupMenu
import com.zalrerio.view.popmenu.PopupMenuItem
import com.yt.custom.view.IconTextView
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.order.adapter.AfterSalePageAdapter
import com.yt.mall.order.adapter.ShopOrderPagerAdapter
import com.yt.mall.statistics.RedpilParams
import com.yt.mall.webview.model.ReasonItemVO
import com.yt.statistics.RedpilStatisticsHandler
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs
import com.yt.utils.ResourceUtil
import com.yt.utils.Utils
import com.yt.widgets.ClearEditText
import com.yt.widgets.NoScrollViewPagers

/**
 * Page-level trace annotation; the per-tab and search events below are recorded separately with
 * their own event ids.
 */
@AutoTracePage(areaExpose = true, eventId = "6.1.9.0.0", title = "订单列表页面")
class ShopOrderActivity : BaseActivity(), View.OnClickListener {

    /**
     * Adapter for the five status pages; refreshOrder does nothing while it is null.
     */
    private var mOrderPagerAdapter: ShopOrderPagerAdapter? = null
    /**
     * Order source sent with every refresh: 1 for all orders, 2 for shop orders, 3 for the popup's
     * fourth position. Set by initData and by the popup callback.
     */
    internal var mOrderSourceType = 1
    var mCancelOrderReasonList: MutableList<ReasonItemVO>? = null

    /**
     * Set by onNewIntent and cleared by the first isNewIntent() read afterwards.
     */
    private var isNewIntent: Boolean = false

    private var mAfterSalePagerAdapter: AfterSalePageAdapter? = null
    /**
     * Rebuilt on every initData call, so each new intent gets a fresh menu with its own selected
     * item.
     */
    private lateinit var popupMenu: PopupMenu
    /**
     * The popup entry whose title the toolbar button shows; initData marks it selected before
     * building the menu.
     */
    internal var mCurrentTitleMenuItem: PopupMenuItem? = null
    /**
     * The first onTabSelected only sets this flag and loads nothing; only later selections call
     * orderTabSelect.
     */
    private var hasOrderTabInit = false  //判断点击选项卡之前，是否初始化过

    /**
     * null means no tab has loaded since the last intent, which is what lets onTabReselected load
     * the starting tab; "" is the all-orders tab.
     */
    var osdType: String? = null  //空为全部，100待支付，55待发货，33待收货，30待评价

    private var callback: PopupMenu.PopupMenuCallback = object : PopupMenu.PopupMenuCallback {
        override fun onPopupMenuItemClick(position: Int, popupMenuItem: PopupMenuItem): Boolean {
            // Positions follow the popup's item order: 0 is all orders, 1 is shop orders, 2 is
            // after-sale. Each order-list branch changes the source before refreshing so that the
            // reload uses it.
            when (position) {
                0 -> {
                    displayLayout(false)
                    mOrderSourceType = 1
                    refreshOrder()
                }
                1 -> {
                    displayLayout(false)
                    mOrderSourceType = 2
                    refreshOrder()
                }
                2 -> {
                    displayLayout(true)
                    // Unlike initData's after-sale entry, a switch from the menu passes an empty
                    // trade id rather than one from the intent.
                    displayRefundOrderList("")
                }

                3 -> {
                    displayLayout(false)
                    mOrderSourceType = 3
                    refreshOrder()
                }
            }
            //设置文案
            val tvTopTitle = findViewById<CheckedTextView>(R.id.vBtnTop)
            tvTopTitle.text = popupMenuItem.title
            if (mCurrentTitleMenuItem !== popupMenuItem) {
                mCurrentTitleMenuItem = popupMenuItem
            }
            return false
        }

        // Keeps the title button's checked state equal to whether the menu is open.
        override fun onPopupMenuStateChanged(isShow: Boolean) {
            findViewById<CheckedTextView>(R.id.vBtnTop).isChecked = isShow
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_act_shop_order)
        // Views and adapters must exist before initData, because it selects tabs and calls
        // displayRefundOrderList, which reads mAfterSalePagerAdapter.
        initViews()
        initListener()
        initData(intent)

    }

    private fun initViews() {
        initOrderPager()
        initAfterSalePager()
    }

    private fun initOrderPager() {
        //标题
        val titles: MutableList<String> = ArrayList()
        titles.add("全部")
        titles.add("待支付")
        titles.add("待发货")
        titles.add("待收货")
        titles.add("待评价")
        //viewPager
        val orderFragmentList: MutableList<ShopOrderFragment> = ArrayList()
        // One fragment per title, so a page index equals the tab index that orderTabSelect maps to
        // an osdType.
        for (title in titles) {
            val orderFragment = ShopOrderFragment()
            ShopOrderPresenter(orderFragment)
            orderFragmentList.add(orderFragment)
        }
        mOrderPagerAdapter = ShopOrderPagerAdapter(supportFragmentManager, orderFragmentList, titles)
        findViewById<NoScrollViewPagers>(R.id.vViewPagerOrder).adapter = mOrderPagerAdapter
        // The limit equals the page count (5), so the pager keeps every status page alive while
        // tabs are switched.
        findViewById<NoScrollViewPagers>(R.id.vViewPagerOrder).offscreenPageLimit = titles.size

        //点击选项卡
        findViewById<TabLayout>(R.id.vTabOrder).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                PluginAgent.onTabSelected(tab)
                Logs.d("TabLayout+viewpager:onTabSelected" + findViewById<TabLayout>(R.id.vTabOrder).selectedTabPosition)
                if (hasOrderTabInit) {
                    orderTabSelect()
                }
                hasOrderTabInit = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Logs.d("TabLayout+viewpager:onTabReselected")
                // Reselecting reloads only while osdType is null. Example: for itemState TAB_ALL
                // the posted select hits tab 0, which is already selected, so this path makes the
                // first load. Tapping the current tab after that does nothing.
                if (osdType == null) {
                    orderTabSelect()
                }
            }
        })

        //跟pagerView建立联系
        findViewById<TabLayout>(R.id.vTabOrder).setupWithViewPager(findViewById(R.id.vViewPagerOrder))
    }

    /**
     * 点击选项卡改变数据，埋点
     */
    private fun orderTabSelect() {
        // Maps the tab to an osdType code (0 "", 1 "100", 2 "55", 3 "33", 4 "30") and records a
        // click event for that tab. It then reloads the current page.
        when (findViewById<TabLayout>(R.id.vTabOrder).selectedTabPosition) {
            0 -> {
                //全部
                osdType = ""
                findViewById<View>(R.id.vMask).visibility = View.GONE

                val pairs = DataPairs.getInstance()
                pairs.eventName("tab-全部")
                pairs.eventType("1")
                pairs.eventId("6.1.9.2.6")
                RedpilStatisticsHandler.saveStatisticsPoint(pairs)
            }
            1 -> {
                //待支付
                osdType = "100"
                findViewById<View>(R.id.vMask).visibility = View.GONE

                val pairs = DataPairs.getInstance()
                pairs.eventName("tab-待支付")
                pairs.eventType("1")
                pairs.eventId("6.1.9.2.7")
                RedpilStatisticsHandler.saveStatisticsPoint(pairs)
            }
            2 -> {
                //待发货
                osdType = "55"
                findViewById<View>(R.id.vMask).visibility = View.GONE

                val pairs = DataPairs.getInstance()
                pairs.eventName("tab-待发货")
                pairs.eventType("1")
                pairs.eventId("6.1.9.2.8")
                RedpilStatisticsHandler.saveStatisticsPoint(pairs)
            }
            3 -> {
                //待收货
                osdType = "33"
                findViewById<View>(R.id.vMask).visibility = View.GONE

                val pairs = DataPairs.getInstance()
                pairs.eventName("tab-待收货")
                pairs.eventType("1")
                pairs.eventId("6.1.9.2.9")
                RedpilStatisticsHandler.saveStatisticsPoint(pairs)
            }
            4 -> {
                //待评价
                osdType = "30"
                // Only the "to review" tab shows vMask, and it also takes focus away from the
                // search box.
                findViewById<View>(R.id.vMask).visibility = View.VISIBLE
                findViewById<ClearEditText>(R.id.vEditSearch).clearFocus()

                val pairs = DataPairs.getInstance()
                pairs.eventName("tab-待评价")
                pairs.eventType("1")
                pairs.eventId("6.1.9.2.10")
                RedpilStatisticsHandler.saveStatisticsPoint(pairs)
            }
        }
        // Runs after osdType is set, so the fragment is sent the new tab's code.
        refreshOrder()
    }

    private fun initAfterSalePager() {
        //标题
        val titles: MutableList<String> = ArrayList()
        titles.add("退款订单")
        titles.add("换货订单")
        //viewPager
        val refundFragment = RefundOrderFragment.getInstance(0)
        val forChangeOrderFragment = RefundOrderFragment.getInstance(1)
        refundFragment.setPresenter(ShopOrderPresenter(refundFragment))
        forChangeOrderFragment.setPresenter(ShopOrderPresenter(forChangeOrderFragment))
        val orderFragmentList: MutableList<Fragment> = ArrayList()
        orderFragmentList.add(refundFragment)
        orderFragmentList.add(forChangeOrderFragment)
        mAfterSalePagerAdapter = AfterSalePageAdapter(supportFragmentManager, orderFragmentList, titles)
        findViewById<NoScrollViewPagers>(R.id.vViewPagerAfterSale).adapter = mAfterSalePagerAdapter
        findViewById<NoScrollViewPagers>(R.id.vViewPagerAfterSale).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        //跟pagerView建立联系
        findViewById<TabLayout>(R.id.vTabAfterSale).setupWithViewPager(findViewById(R.id.vViewPagerAfterSale))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent() calls see the new extras.
        setIntent(intent)
        // Reset to null so the reselect path reloads even when the new intent lands on the tab
        // already selected.
        osdType = null
        initData(intent)
        isNewIntent = true
    }

    /**
     * Read-once: returns true a single time after onNewIntent, then false until the next new
     * intent.
     */
    fun isNewIntent(): Boolean {
        val tmp = isNewIntent
        isNewIntent = false
        return tmp
    }

    /**
     * 获取列表数据
     */
    private fun initData(intent: Intent) {
        val popupMenuItems: MutableList<PopupMenuItem> = ArrayList()
        popupMenuItems.add(PopupMenuItem(getString(R.string.order_all_order), 0.toString()))
        popupMenuItems.add(PopupMenuItem(getString(R.string.order_micro_shop_order), 1.toString()))
        popupMenuItems.add(PopupMenuItem(getString(R.string.order_after_sale_order), 2.toString()))

        for (popupMenuItem in popupMenuItems) {
            popupMenuItem.titleGravity = Gravity.CENTER_HORIZONTAL
            popupMenuItem.isNeedShowIcon = true
        }

        // A missing "state" counts as 1. It is compared against the refund and shop-order type
        // constants; any other value opens all orders.
        val type = intent.getIntExtra("state", 1)
        var position = 0
        //售后入口类型
        if (type == OrderConstant.TYPE_REFUND_ORDER) {
            mCurrentTitleMenuItem = popupMenuItems[2]
            findViewById<CheckedTextView>(R.id.vBtnTop).text = mCurrentTitleMenuItem?.title
            val tradeId = intent.getStringExtra("refundTradeId")
            displayLayout(true)
            OrderConstant.mOrderHealthType = 1
            beginRecordEvent("queryRefundOrder")
            beginRecordEvent("queryExchangedGoodsList")
            displayRefundOrderList(tradeId)
        } else {
            // Maps the requested status to a tab index; note that "wait pay" is index 1 and "wait
            // deliver" is index 2. Unknown values keep index 0.
            val requestFrom = intent.getIntExtra("itemState", 0)
            when (requestFrom) {
                OrderConstant.TAB_ALL -> {
                    position = 0
                }
                OrderConstant.TAB_WAIT_DELIVER -> {
                    position = 2
                }
                OrderConstant.TAB_WAIT_PAY -> {
                    position = 1
                }
                OrderConstant.TAB_WAIT_RECEIVE -> {
                    position = 3
                }
                OrderConstant.TAB_WAIT_COMMENT -> {
                    position = 4
                }
                else -> {
                }
            }

            if (type == OrderConstant.TYPE_SHOP_ORDER) {
                //微店订单
                mCurrentTitleMenuItem = popupMenuItems[1]
                displayLayout(false)
                mOrderSourceType = 2
                // Non-managers in shop-order mode get a disabled, gray title button with no check
                // mark, so they cannot open the source menu.
                if (!Utils.isManager()) {
                    //普通员工不许点击切换
                    findViewById<CheckedTextView>(R.id.vBtnTop).checkMarkDrawable = null
                    findViewById<CheckedTextView>(R.id.vBtnTop).isEnabled = false
                    findViewById<CheckedTextView>(R.id.vBtnTop).setTextColor(ResourceUtil.getColor(R.color.gray_666666))
                }
            } else {
                //全部订单
                mCurrentTitleMenuItem = popupMenuItems[0]
                displayLayout(false)
                mOrderSourceType = 1
            }
            //设置标题
            findViewById<CheckedTextView>(R.id.vBtnTop).text = mCurrentTitleMenuItem?.title
            // Shared flag set to 0 here and to 1 on the after-sale path.
            OrderConstant.mOrderHealthType = 0
            beginRecordEvent("queryShopOrder")
            // Selected once the pager has laid out and made its pages' views: the list's answer
            // is dropped for a page that has no view yet.
            findViewById<NoScrollViewPagers>(R.id.vViewPagerOrder).post { findViewById<TabLayout>(R.id.vTabOrder).getTabAt(position)?.select() }
        }

        // Every branch above assigns mCurrentTitleMenuItem, so the menu is built on each call.
        if (mCurrentTitleMenuItem != null) {
            mCurrentTitleMenuItem?.isSelected = true
            popupMenu = PopupMenu.getInstance(this, popupMenuItems, callback)
            popupMenu.setListContentLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun initListener() {
        findViewById<CheckedTextView>(R.id.vBtnTop).setOnClickListener(this)
        findViewById<IconTextView>(R.id.vBtnBack).setOnClickListener(this)

        //键盘搜索键触发搜索
        findViewById<ClearEditText>(R.id.vEditSearch).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshOrder()
                //暂时隐藏软键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<ClearEditText>(R.id.vEditSearch).windowToken, 0)

                TraceService.onEvent(DataPairs.getInstance().eventId("6.1.9.2.19")
                        .eventName("点击搜索")
                        .eventType("1")
                        .extendFields(RedpilParams.newParams().add("search_text", findViewById<ClearEditText>(R.id.vEditSearch).text.toString()).toJson()))

                // Consumes the search action; any other action returns false and keeps its default
                // handling.
                return@OnEditorActionListener true
            }
            false
        })
    }

    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        // Back closes the screen; the title button opens the source menu.
        if (v == findViewById<IconTextView>(R.id.vBtnBack)) {
            onBackPressed()
        } else if (v == findViewById<CheckedTextView>(R.id.vBtnTop)) {
            //暂时隐藏软键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<ClearEditText>(R.id.vEditSearch).windowToken, 0)

            // The menu is shown 400 ms after the keyboard-hide request, and any exception from
            // showing it is swallowed.
            v.postDelayed({
                try {
                    popupMenu.show(findViewById(R.id.vToolBar))
                } catch (e: Exception) {
                }
            }, 400)
        }
    }

    /**
     * 切换标签刷新列表数据
     */
    private fun refreshOrder() {
        if (mOrderPagerAdapter != null) {
            // Only the page currently shown is refreshed; the other status pages keep their last
            // data until they are selected.
            val orderFragment = mOrderPagerAdapter!!.getItem(findViewById<NoScrollViewPagers>(R.id.vViewPagerOrder).currentItem)
            orderFragment?.update(osdType, findViewById<ClearEditText>(R.id.vEditSearch).text.toString(), mOrderSourceType)
        }
    }

    /**
     * Toggles between the two modes: true shows only the after-sale tabs and pager, false shows
     * search, status tabs and the order pager.
     */
    private fun displayLayout(afterSale: Boolean) {
        if (afterSale) {
            findViewById<RelativeLayout>(R.id.vLayoutSearch).visibility = View.GONE
            findViewById<TabLayout>(R.id.vTabOrder).visibility = View.GONE
            findViewById<NoScrollViewPagers>(R.id.vViewPagerOrder).visibility = View.GONE
            findViewById<TabLayout>(R.id.vTabAfterSale).visibility = View.VISIBLE
            findViewById<NoScrollViewPagers>(R.id.vViewPagerAfterSale).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.vLayoutSearch).visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.vTabOrder).visibility = View.VISIBLE
            findViewById<NoScrollViewPagers>(R.id.vViewPagerOrder).visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.vTabAfterSale).visibility = View.GONE
            findViewById<NoScrollViewPagers>(R.id.vViewPagerAfterSale).visibility = View.GONE
        }
    }

    /**
     * Returns the pager to the refund page and passes the same trade id (null or empty allowed) to
     * every RefundOrderFragment. With no adapter the count is 0 and nothing is queried.
     */
    private fun displayRefundOrderList(tradeId: String?) {
        findViewById<NoScrollViewPagers>(R.id.vViewPagerAfterSale).currentItem = 0
        for (i in 0 until (mAfterSalePagerAdapter?.count ?: 0)) {
            val fragment = mAfterSalePagerAdapter?.getItem(i)
            if (fragment is RefundOrderFragment) {
                fragment.initQueryAfterSaleOrderList(tradeId)
            }
        }
    }

    /**
     * Returns a label and event id for a reorder click on the current tab. Example: for osdType
     * "55" it returns ["待发货-再来一单", "6.1.9.1.8"]. For null or "" it returns the all-orders pair,
     * and for "100" or any other code both entries stay null.
     */
    fun parseOneMoreTradeStatistics(): Array<String?> {
        val result = arrayOfNulls<String>(2)
        if (TextUtils.isEmpty(osdType)) {
            result[0] = "全部-再来一单"
            result[1] = "6.1.9.1.1"
        } else if ("55" == osdType) {
            result[0] = "待发货-再来一单"
            result[1] = "6.1.9.1.8"
        } else if ("33" == osdType) {
            result[0] = "待收货-再来一单"
            result[1] = "6.1.9.1.9"
        } else if ("30" == osdType) {
            result[0] = "待评价-再来一单"
            result[1] = "6.1.9.1.10"
        }
        return result
    }

    /**
     * Builds a JSON string naming the current tab. For example, osdType "33" gives
     * {"osd_type":"待收货"}, while null, "" or an unknown code gives "全部".
     */
    fun getOsdTypeExtendFields(): String {
        //当前选项卡的埋点扩展字段
        val content = JsonObject()
        var type_name = "全部"
        if (!TextUtils.isEmpty(osdType)) {
            when {
                "100" == osdType -> {
                    type_name = "待支付"
                }
                "55" == osdType -> {
                    type_name = "待发货"
                }
                "33" == osdType -> {
                    type_name = "待收货"
                }
                "30" == osdType -> {
                    type_name = "待评价"
                }
            }
        }
        content.addProperty("osd_type", type_name)
        return content.toString()
    }

    /**
     * Reads the live text of the search box, so the value reflects typing that has not been
     * searched yet.
     */
    fun getSearchKey(): String? {
        return findViewById<ClearEditText>(R.id.vEditSearch).text.toString()
    }
}
