/*
 * Runs a quotation screen. First-level tabs choose a quotation type, and the presenter loads a
 * config for that type. The config fills a second-level brand tab bar and a flat RecyclerView list
 * of series headers, item rows, empty markers and one closing footer or no-data row. Brand tabs
 * and the list are kept in step both ways: picking a tab scrolls to the brand's anchorPosition,
 * and a touch-started scroll selects the tab matching the first visible row's tabPosition.
 * currentQuotationType is shared by the background gradient, the buy-button label and the filter
 * that drops stale brand lists.
 */
package com.yt.mall.dailymarket

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.secret.PaiSecretViewManager
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.common.recyadapter.RecyAdapter
import com.yt.mall.common.recyadapter.RecyListItem
import com.yt.mall.common.recyadapter.SimpleListAdapter
import com.yt.mall.common.recyadapter.ViewHodlerFactory
import com.yt.mall.dailymarket.model.AnchorBean
import com.yt.mall.dailymarket.model.BrandBean
import com.yt.mall.dailymarket.model.IAnchor
import com.yt.mall.dailymarket.model.QuotationConfig
import com.yt.mall.dailymarket.model.Series
import com.yt.mall.home.R
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.DisplayUtil
import com.yt.utils.ResourceUtil

/**
 * Implements the contract's View side, so the presenter reports back through the show*,
 * add2CartSuccess and showError callbacks below.
 */
@AutoTracePage(eventId = "6.13.1.0.0", title = "通货行情")
class DailyMarketActivity() : BaseActivity(), View.OnClickListener, DailyMarketContract.View {
    /**
     * Starts at 1. It is replaced by the "quotationType" intent extra in initListener and by
     * first-level tab selection. showBrandList compares it with the response type, and
     * setDefaultSelectedTab compares it with each tab's quotation type.
     */
    var currentQuotationType = 1
    /**
     * Built in onCreate before initListener and initData, which both call through it; setPresenter
     * can replace it.
     */
    private var mPresenter: DailyMarketContract.Presenter? = null

    /**
     * Paints the same left-to-right two-colour gradient on the action bar, main frame and top tab
     * background. Types 1 to 4 each have their own pair. Any other value, including 0 or 7, falls
     * back to the type 1 pair.
     */
    private fun updateBgByType(type: Int) {
        var colorArr: IntArray
        when (type) {
            1 -> colorArr = intArrayOf(0xFFFF4B78.toInt(), 0xFFFF9F80.toInt())
            2 -> colorArr = intArrayOf(0xFF3C91FF.toInt(), 0xFF88BBFF.toInt())
            3 -> colorArr = intArrayOf(0xFF873AFF.toInt(), 0xFFBB4CFF.toInt())
            4 -> colorArr = intArrayOf(0xFFF76B1C.toInt(), 0xFFFAD961.toInt())
            else -> colorArr = intArrayOf(0xFFFF4B78.toInt(), 0xFFFF9F80.toInt())
        }

        // Each view gets its own GradientDrawable object. A view missing from the layout is
        // skipped through the safe call.
        findViewById<FrameLayout>(R.id.action_bar_bg)?.background =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArr)
        findViewById<FrameLayout>(R.id.daily_market_main)?.background =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArr)
        findViewById<View>(R.id.top_tab_bg)?.background =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArr)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before updateBgByType, because that method looks views up by
        // id.
        setContentView(R.layout.act_daily_market)
        // Paints the default type first; initListener repaints if the intent carries a type.
        updateBgByType(currentQuotationType)
        mPresenter = DailyMarketPresenter(this)

        initView()
        // From Lollipop on, the window draws behind a transparent status bar. The main frame is
        // then padded by the status bar height so its content starts below the bar. Below
        // Lollipop, statusBarHeight stays 0, and the tab bounds in the offset listener use 0 as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarHeight = DisplayUtil.getStatusBarHeight()
            findViewById<FrameLayout>(R.id.daily_market_main)?.setPadding(
                findViewById<FrameLayout>(R.id.daily_market_main).paddingLeft,
                statusBarHeight,
                findViewById<FrameLayout>(R.id.daily_market_main).paddingRight,
                findViewById<FrameLayout>(R.id.daily_market_main).paddingBottom
            )

        }
        // initListener runs before initData, so an intent-supplied type is in place when initData
        // requests the first config.
        initListener()
        initData()
    }

    private fun initView() {
        // The view is shown only when the stored "waiterShop" flag is true; a missing flag
        // defaults to false and hides it.
        findViewById<TextView>(R.id.pai_kou_ling)?.visibility =
            if (!UserDefault.getInstance().getBooleanFromSp("waiterShop", false)) View.GONE else View.VISIBLE
        // Kept in a field because moveToPosition, the brand tab listener and the scroll listener
        // all read it.
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recy)?.layoutManager = linearLayoutManager
    }

    private fun initListener() {
        // The extra arrives as a string and is parsed as a decimal int. A null or empty extra
        // leaves the default type 1.
        val qt = intent?.getStringExtra("quotationType")
        if (!TextUtils.isEmpty(qt)) {
            currentQuotationType = qt?.toInt() ?: 0
            updateBgByType(currentQuotationType)
        }
        findViewById<TextView>(R.id.pai_kou_ling)?.setOnClickListener {
            PluginAgent.onClick(it)
            // Asks for the secret key of the current type; the answer comes back through
            // showPaiSecretKey.
            mPresenter?.getPaiSecretKey(currentQuotationType)
        }
        findViewById<AppBarLayout>(R.id.appbar)?.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            // i is the AppBarLayout offset. It is 0 when fully expanded and grows more negative as
            // the bar collapses.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // The resting Y positions of the first-level tabs and the title are captured on
                // the first callback. If the tab Y reads 0, capture is tried again on the next
                // callback.
                if (actionBarTabY == 0f) {
                    actionBarTabY = findViewById<TabLayout>(R.id.firstLevelTabLayout)?.y ?: 0f
                    actionBarY = findViewById<TextView>(R.id.action_bar)?.y ?: 0f
                }
                // The first-level tabs follow the collapse between the two bounds while the title fades
                val tabL = actionBarTabY + i
                // Bounds are in pixels and include the status bar height, so they match the padded
                // main frame.
                val minTabL = DisplayUtil.dip2px(8f) + statusBarHeight
                val maxTabL = DisplayUtil.dip2px(56f) + statusBarHeight
                // The title moves at a third of the scroll distance. For example, i = -60 gives
                // tempY = actionBarY - 20.
                val tempY = actionBarY + i / 3f
                if (actionBarTabY != 0f) {
                    // Example, assuming dip2px gives 24 and 168 and statusBarHeight is 0: with
                    // actionBarTabY = 300 and i = -200, tabL = 100 falls between the bounds. The
                    // tabs go to y = 100 and the title alpha becomes (100 - 24) / 144, about 0.53.
                    // With i = -290, tabL = 10 clamps the tabs to 24 and hides the title.
                    if (tabL < minTabL) {
                        findViewById<TabLayout>(R.id.firstLevelTabLayout)?.y = minTabL.toFloat()
                        findViewById<TextView>(R.id.action_bar)?.alpha = 0f
                    } else if (tabL > maxTabL) {
                        findViewById<TabLayout>(R.id.firstLevelTabLayout)?.y = maxTabL.toFloat()
                        findViewById<TextView>(R.id.action_bar)?.alpha = 1f
                    } else {
                        findViewById<TabLayout>(R.id.firstLevelTabLayout)?.y = tabL
                        findViewById<TextView>(R.id.action_bar)?.alpha =
                            1f * (tabL - minTabL) / (maxTabL - minTabL)
                        // The title Y is moved only in the middle band; when clamped it keeps its
                        // last position.
                        findViewById<TextView>(R.id.action_bar)?.y = tempY
                    }
                }
                // The white background and divider colour apply only when the offset's magnitude
                // equals exactly 130dp in pixels. Any other offset, including partial collapse,
                // uses the fixed grey.
                if (Math.abs(i) == DisplayUtil.dip2px(130f)) {
                    findViewById<TabLayout>(R.id.tablayout)
                        ?.setBackgroundColor(ResourceUtil.getColor(R.color.pure_white))
                    findViewById<View>(R.id.tablayout_bottom_line)
                        ?.setBackgroundColor(ResourceUtil.getColor(R.color.gray_e8e8e8))
                } else {
                    findViewById<TabLayout>(R.id.tablayout)?.setBackgroundColor(0xFFF1F2F3.toInt())
                    findViewById<View>(R.id.tablayout_bottom_line)?.setBackgroundColor(0xFFF1F2F3.toInt())
                }
            }
        })
        findViewById<IconTextView>(R.id.icon_bar_left1)
            ?.setOnClickListener(this@DailyMarketActivity)
        findViewById<IconTextView>(R.id.icon_bar_cart)
            ?.setOnClickListener(this@DailyMarketActivity)
        findViewById<RecyclerView>(R.id.recy)?.setOnTouchListener(object : View.OnTouchListener {

            // ACTION_DOWN marks later scrolls as user-driven, so onScrolled may sync the brand
            // tabs. Returning false lets the RecyclerView still handle the touch.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                if (p1?.action == MotionEvent.ACTION_DOWN) {
                    isRecyclerScroll = true
                }
                return false
            }
        })
        // Sets the unselected text colour first and the selected colour second.
        findViewById<TabLayout>(R.id.tablayout)?.setTabTextColors(0xFF999999.toInt(), 0xFFFA3246.toInt())
    }

    /**
     * Builds one adapter with several row layouts. Each itemlayout call opens a section, and its
     * from/to pair maps bean field names to view ids. Each viewBinder sets specific views itself
     * and returns true for them, or false for every other view. Rows pick their layout through the
     * viewType that makeDataList assigns.
     */
    private fun initData() {
        simpleListAdapter =
            RecyAdapter.Builder(this).itemlayout(R.layout.daily_market_list_header)
                .from("viewDivider", "seriesName", "seriesPicture", "")
                .to(
                    R.id.view_divider,
                    R.id.series_name,
                    R.id.series_img,
                    R.id.daily_market_l_header_bg
                )
                .viewBinder(object : ViewHodlerFactory.ViewBinder {
                    override fun setViewValue(view: View?, `object`: Any?, bindexpression: String?): Boolean {
                        if (view != null && view.id == R.id.daily_market_l_header_bg) {
                            // The header colour follows the series' quotationType, which
                            // makeDataList copies from its brand. Types outside 1 to 4 leave the
                            // background unchanged.
                            val qType = ((`object` as? Series)?.quotationType)

                            when (qType) {
                                1 -> view.setBackgroundColor(0xFFFFE2DA.toInt())
                                2 -> view.setBackgroundColor(0xFFD6ECFF.toInt())
                                3 -> view.setBackgroundColor(0xFFB97FFF.toInt())
                                4 -> view.setBackgroundColor(0xFFFFE2DA.toInt())
                            }
                            return true
                        }
                        return false
                    }
                }).itemlayout(R.layout.daily_market_list_item)
                .from("itemNick", "priceStr", "dateSpecDesc", "hotIcon", "")
                .to(
                    R.id.item_nick,
                    R.id.item_price,
                    R.id.item_data,
                    R.id.item_lable,
                    R.id.btn_bu_huo, R.id.btn_add_car
                )
                .viewBinder(object : ViewHodlerFactory.ViewBinder {
                    override fun setViewValue(view: View?, `object`: Any?, bindexpression: String?): Boolean {
                        // The label follows the screen's currentQuotationType at bind time, not
                        // the row's own type. Types 3 and 4 get one text; every other type gets
                        // the other.
                        if (view?.id == R.id.btn_bu_huo) {
                            if (currentQuotationType == 3 || currentQuotationType == 4) {
                                (view as? TextView)?.text = "立即代购"
                            } else {
                                (view as? TextView)?.text = "立即补货"
                            }
                            return true
                        }
                        return false
                    }
                }).itemOnClickListener(object : RecyAdapter.OnItemClickListener {
                    override fun onItemClicked(adapter: RecyAdapter?, position: Int, view: View?) {
                        // Only rows holding a Series.ItemListBean react. Headers, empty markers
                        // and the footer are ignored. A matching item opens its detail link by
                        // itemId and then logs the item's viewItem trace pairs.
                        val itemBean = adapter?.getItem(position)
                        (itemBean as? Series.ItemListBean)?.let { itemInfo ->
                            Dispatcher.directDispatch(
                                this@DailyMarketActivity,
                                Uri.parse("hipacapp://mall/Detail?itemId=" + itemInfo.itemId)
                            )
                            TraceService.onEvent(
                                itemInfo.redPill
                                    ?.viewItem
                                    ?.toPairs()
                            )
                        }
                    }
                })
                .childViewClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        PluginAgent.onClick(view)
                        // The bean is read from the clicked view's tag. Without a
                        // Series.ItemListBean tag the click does nothing.
                        val buttonInfo = view?.tag as? Series.ItemListBean
                        if (buttonInfo != null && view != null) {
                            if (view.id == R.id.btn_add_car) {
                                // The result returns through add2CartSuccess or showError.
                                mPresenter?.add2Cart(buttonInfo)
                                TraceService.onEvent(
                                    buttonInfo.redPill
                                        ?.addCart
                                        ?.toPairs()
                                )
                            } else if (view.id == R.id.btn_bu_huo) {
                                // Opens the bean's createOrderUrl as given, then logs the
                                // buyImmediately trace pairs.
                                Dispatcher.instance.dispatch(this@DailyMarketActivity, Uri.parse(buttonInfo.createOrderUrl))
                                TraceService.onEvent(
                                    buttonInfo.redPill
                                        ?.buyImmediately
                                        ?.toPairs()
                                )
                            }
                        }
                    }
                })
                .itemlayout(R.layout.daily_market_list_empty)
                .itemlayout(R.layout.daily_market_list_footer)
                .itemlayout(R.layout.daily_market_list_no_data)
                .from("").to(R.id.statusLayout)
                .viewBinder(object : ViewHodlerFactory.ViewBinder {
                    // Only the StatusLayout in the no-data row is bound here. It gets the
                    // empty-content text and state 1.
                    override fun setViewValue(view: View?, `object`: Any?, bindexpression: String?): Boolean {
                        if (view?.id == R.id.statusLayout) {
                            val statusLayout = view as? StatusLayout
                            statusLayout?.setEmptyContent("抱歉，暂无相关数据哦~")
                            statusLayout?.changeState(1)
                            return true
                        }
                        return false
                    }
                }).buildList()

        // The first config request goes out only after the adapter exists, because
        // showQuotationConfig fills it.
        mPresenter?.getQuotationConfig(currentQuotationType)
    }

    /**
     * The back icon finishes through onBackPressed; the cart icon opens the shopping cart route.
     */
    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        val id = v?.id
        if (id == R.id.icon_bar_left1) {
            onBackPressed()
        } else if (id == R.id.icon_bar_cart) {
            Dispatcher.directDispatch(this, Uri.parse("hipacapp://mall/ShopCart?sourceFrom=web"))
        }
    }

    /**
     * Scrolls so that position ends at the top of the list. The method does nothing if no child is
     * laid out yet.
     */
    fun moveToPosition(
            manager: LinearLayoutManager,
            mRecyclerView: RecyclerView,
            position: Int
    ) {
        val firstChildView = mRecyclerView.getChildAt(0)
        if (firstChildView != null) {

            val firstItem = manager.getPosition(firstChildView)
            val lastItem = manager.findLastVisibleItemPosition()
            // A target at or above the first visible row is scrolled to directly.
            if (position <= firstItem) {
                mRecyclerView.smoothScrollToPosition(position)
            } else if (position <= lastItem) {
                val movePosition = position - firstItem
                if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                    val top = mRecyclerView.getChildAt(movePosition).top
                    mRecyclerView.smoothScrollBy(0, top)
                }
            } else {
                // A target below the screen usually stops at the bottom after a smooth scroll. The
                // target and flag are stored so that onScrollStateChanged can pin it to the top
                // once scrolling goes idle.
                mRecyclerView.smoothScrollToPosition(position)
                scrollToPosition = position
                canScroll = true
            }
        }
    }

    /**
     * Rebuilds the first-level tabs with each tab tagged by its Quotation. A null entry still adds
     * a tab with no text. The selection listener stays detached while tabs are added and the
     * default is picked. Without that, the automatic first selection and setDefaultSelectedTab
     * would trigger a config reload.
     */
    private fun initFirstLevelTabLayout(quotationList: List<QuotationConfig.Quotation?>?) {
        findViewById<TabLayout>(R.id.firstLevelTabLayout)?.removeAllTabs()
        findViewById<TabLayout>(R.id.firstLevelTabLayout)
            ?.removeOnTabSelectedListener(firstLevelTabSelectedListener)
        quotationList?.forEachIndexed { _, quotation ->
            findViewById<TabLayout>(R.id.firstLevelTabLayout)?.let { tabLayout ->
                tabLayout.newTab()?.let {
                    it.text = quotation?.name
                    it.tag = quotation
                    tabLayout.addTab(it)
                }
            }
        }
        setDefaultSelectedTab()
        findViewById<TabLayout>(R.id.firstLevelTabLayout)
            ?.addOnTabSelectedListener(firstLevelTabSelectedListener)
    }

    /**
     * Selects the first tab whose quotation type, as an int, equals currentQuotationType, and
     * stops there. With no match, or a type of 0 or less, the TabLayout keeps its own default
     * selection.
     */
    private fun setDefaultSelectedTab() {
        if (currentQuotationType > 0) {
            findViewById<TabLayout>(R.id.firstLevelTabLayout)?.let { tabLayout ->
                for (index in 0 until tabLayout.tabCount) {
                    tabLayout.getTabAt(index)?.let { tab ->
                        val quotation = tab.tag as? QuotationConfig.Quotation
                        if (quotation?.type?.toInt() == currentQuotationType) {
                            tabLayout.selectTab(tab)
                            return
                        }
                    }
                }
            }
        }
    }

    override fun showQuotationConfig(quotationConfig: QuotationConfig?) {
        // A null config is ignored and leaves the screen unchanged.
        quotationConfig ?: return
        // Attaches the cart trace pairs to the cart icon for later click tracking.
        TraceCarrier.bindDataPairs(
            findViewById<IconTextView>(R.id.icon_bar_cart),
            quotationConfig.redPill?.buyCart?.toPairs()
        )
        // The banner is loaded only when a URL is present; otherwise any earlier banner image
        // stays.
        if (!TextUtils.isEmpty(quotationConfig.bannerUrl)) {
            ImageLoader.loadStringResWithNoDefault(
                findViewById<ImageView>(R.id.banner_img),
                quotationConfig.bannerUrl
            )
        }
        val tabLayout = findViewById<TabLayout>(R.id.firstLevelTabLayout)
        // First-level tabs are built only while the bar is empty. Later configs, loaded by
        // switching those tabs, keep the existing tabs and selection.
        if (tabLayout.tabCount == 0) {
            initFirstLevelTabLayout(quotationConfig.quotationList)
        }
        val brandList = quotationConfig.brandList
        findViewById<TextView>(R.id.action_bar)?.text = quotationConfig.title
        findViewById<TabLayout>(R.id.tablayout)
            ?.removeOnTabSelectedListener(tabSelectedListener)
        findViewById<TabLayout>(R.id.tablayout)?.removeAllTabs()
        // fillTabLayout = true also rebuilds the brand tabs. The first row's isShowDivider is
        // cleared when that row is a Series.
        makeDataList(brandList, true).let {
            if (it.isNotEmpty()) {
                (it[0] as? Series)?.isShowDivider = null
            }
            // Both sync listeners are detached while data is swapped and re-attached afterwards,
            // so the swap cannot start tab-driven scrolling or scroll-driven tab selection.
            findViewById<RecyclerView>(R.id.recy)
                ?.removeOnScrollListener(recyScrollListener)
            findViewById<TabLayout>(R.id.tablayout)
                ?.removeOnTabSelectedListener(tabSelectedListener)
            simpleListAdapter?.setDatas(it)
            // The first config attaches the adapter; later configs only notify it of the change.
            if (findViewById<RecyclerView>(R.id.recy)?.adapter == null) findViewById<RecyclerView>(R.id.recy)
                ?.adapter = simpleListAdapter
            else simpleListAdapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.recy)
                ?.addOnScrollListener(recyScrollListener)
            findViewById<TabLayout>(R.id.tablayout)
                ?.addOnTabSelectedListener(tabSelectedListener)
        }
    }

    override fun showPaiSecretKey(msg: String?) {
        // A null or empty key shows no dialog.
        if (TextUtils.isEmpty(msg)) return
        PaiSecretViewManager.showAlertDialog(this, msg)
    }

    override fun showBrandList(type: Int, list: List<BrandBean>?) {
        // Lists for a type other than the current one are dropped, for example a late response
        // after the user switched tabs. This path keeps the existing brand tabs because it passes
        // fillTabLayout = false.
        if (type != currentQuotationType) return
        makeDataList(list, false).let {
            findViewById<RecyclerView>(R.id.recy)
                ?.removeOnScrollListener(recyScrollListener)
            findViewById<TabLayout>(R.id.tablayout)
                ?.removeOnTabSelectedListener(tabSelectedListener)
            simpleListAdapter?.setDatas(it)
            simpleListAdapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.recy)
                ?.addOnScrollListener(recyScrollListener)
            findViewById<TabLayout>(R.id.tablayout)
                ?.addOnTabSelectedListener(tabSelectedListener)
        }
    }

    /**
     * Flattens brands into list rows. Each brand's anchorPosition is the row index of its first
     * series header. Each header is followed by its items, or by one empty marker when itemList is
     * empty; a null itemList adds only the header. A brand with no series adds no rows and keeps
     * its previous anchorPosition, but it still gets a tab. Example: brand 0 has one series with 2
     * items and brand 1 has one series with an empty itemList. The rows are header(0), item, item,
     * header(1), marker(1), footer, and the anchors are 0 and 3.
     */
    private fun makeDataList(
            brandList: List<BrandBean>?,
            fillTabLayout: Boolean
    ): List<RecyListItem> {
        val list = ArrayList<RecyListItem>()
        if (fillTabLayout) findViewById<TabLayout>(R.id.tablayout)?.removeAllTabs()
        brandList?.forEachIndexed { index, brandbean ->
            if (fillTabLayout) {
                findViewById<TabLayout>(R.id.tablayout)?.let { tabLayout ->
                    tabLayout.newTab()?.let {
                        it.text = brandbean.brandName
                        it.tag = brandbean
                        tabLayout.addTab(it)
                    }
                }
            }
            if (brandbean.seriesList != null && brandbean.seriesList.isNotEmpty()) {
                // Taken before the brand's rows are added, so it is the index of its first header.
                brandbean.anchorPosition = list.size
                val seriesList = brandbean.seriesList
                for (bean in seriesList) {
                    bean.viewType = R.layout.daily_market_list_header
                    // tabPosition is the brand's index in brandList, which is also its tab index
                    // when tabs are filled in the same order.
                    bean.tabPosition = index
                    bean.quotationType = brandbean.type
                    list.add(bean)
                    if (bean.itemList != null) {
                        if (bean.itemList.size == 0) {
                            val anchorBean = AnchorBean()
                            anchorBean.tabPosition = index
                            anchorBean.viewType = R.layout.daily_market_list_empty
                            list.add(anchorBean)
                        } else {
                            val itemList = bean.itemList
                            for (itemBean in itemList) {
                                itemBean.viewType = R.layout.daily_market_list_item
                                itemBean.tabPosition = index
                                list.add(itemBean)
                            }
                        }
                    }
                }
            }
        }
        // Exactly one trailing row is always added. A null or empty brand list hides the brand tab
        // bar and uses the no-data layout; otherwise the bar is shown and a footer is used.
        val noDataBean = RecyListItem()
        if (brandList == null || brandList.isEmpty()) {
            findViewById<TabLayout>(R.id.tablayout)?.visibility = View.GONE
            noDataBean.viewType = R.layout.daily_market_list_no_data
        } else {
            findViewById<TabLayout>(R.id.tablayout)?.visibility = View.VISIBLE
            noDataBean.viewType = R.layout.daily_market_list_footer
        }
        list.add(noDataBean)
        return list
    }

    override fun add2CartSuccess() {
        ToastUtils.showShortToast("加入购物车成功")
    }

    override fun setPresenter(presenter: DailyMarketContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showError(message: String?) {
        if (message != null) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun showEmpty() {
    }

    override fun showNoNetwork() {
    }

    private var simpleListAdapter: SimpleListAdapter? = null
    /**
     * Brand tab selection scrolls the list to the tagged brand's anchorPosition, or to 0 without a
     * tag. isRecyclerScroll is cleared first so the programmatic scroll does not re-select tabs
     * from onScrolled.
     */
    private val tabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                PluginAgent.onTabSelected(p0)
                val anchorPosition = (p0?.tag as? BrandBean)?.anchorPosition ?: 0
                linearLayoutManager?.let {
                    isRecyclerScroll = false
                    moveToPosition(it, findViewById(R.id.recy), anchorPosition)
                }
                // Logs the brand's trace pairs after starting the scroll.
                TraceService.onEvent((p0?.tag as? BrandBean)?.redPill?.toPairs())
            }
        }
    /**
     * First-level selection expands the app bar and takes the new type from the tag, with a null
     * type becoming 1. It then repaints the gradient and reloads the config. A tab without a
     * Quotation tag still reloads the current type.
     */
    private val firstLevelTabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                PluginAgent.onTabSelected(p0)
                findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(true)
                val quotation = p0?.tag as? QuotationConfig.Quotation
                if (quotation != null) {
                    TraceService.onEvent(quotation.redPill?.toPairs())
                    currentQuotationType = (quotation.type?.toInt() ?: 1)
                    updateBgByType(currentQuotationType)
                }
                mPresenter?.getQuotationConfig(currentQuotationType)
            }
        }

    private var endX: Float = 0.toFloat()
    private var startX: Float = 0.toFloat()
    /**
     * Stays 0 below Lollipop; it is used for padding and for the tab clamp bounds.
     */
    private var statusBarHeight = 0
    /**
     * A value of 0 means the resting positions have not been captured yet.
     */
    private var actionBarTabY = 0.0f
    private var actionBarY: Float = 0f
    /**
     * Set by moveToPosition for off-screen targets and cleared once the pin to the top is done.
     */
    private var canScroll = false
    private var scrollToPosition = 0
    /**
     * Set on a touch-down and cleared before a tab-driven scroll; only while it is true does
     * scrolling update the brand tabs.
     */
    private var isRecyclerScroll = false

    /**
     * The brand tab index last synced from scrolling. It starts at 0, so scrolling inside brand 0
     * at first issues no tab update.
     */
    private var lastPos: Int = 0

    private var linearLayoutManager: LinearLayoutManager? = null

    private val recyScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Once a smooth scroll to an off-screen position stops, pin the target to the top
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (canScroll) {
                    canScroll = false
                    // Pins the target with a zero offset, so the stored row sits exactly at the
                    // top.
                    linearLayoutManager?.scrollToPositionWithOffset(scrollToPosition, 0)
                }
            }
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Programmatic scrolls from tab selection skip this sync.
            if (isRecyclerScroll) {
                val firstVisibleItemPosition = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
                // Reads tabPosition from the first visible row when that row is an IAnchor. Any
                // other row, or a missing adapter, yields -1 and changes nothing.
                val s = if (simpleListAdapter != null) (simpleListAdapter?.getItem(firstVisibleItemPosition) as? IAnchor)?.tabPosition
                        ?: -1 else -1
                if (s >= 0) {
                    if (lastPos != s) {
                        // Moves the indicator, then selects the tab with its listener detached.
                        // This keeps the selection from scrolling the list back to the anchor or
                        // logging a tab trace event.
                        findViewById<TabLayout>(R.id.tablayout)?.setScrollPosition(s, 0f, false)
                        if (findViewById<TabLayout>(R.id.tablayout)?.getTabAt(s) != null) {
                            findViewById<TabLayout>(R.id.tablayout)?.removeOnTabSelectedListener(tabSelectedListener)
                            findViewById<TabLayout>(R.id.tablayout)?.getTabAt(s)?.select()
                            findViewById<TabLayout>(R.id.tablayout)?.addOnTabSelectedListener(tabSelectedListener)
                        }
                        lastPos = s
                    }
                }
            }
        }
    }

}
