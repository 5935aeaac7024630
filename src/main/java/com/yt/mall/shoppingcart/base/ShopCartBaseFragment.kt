/*
 * Base screen for a shopping cart: it inflates the cart layout, puts a nested store adapter into
 * the main RecyclerView, creates ShopCarPresenterNew and serves as its view. The presenter's list
 * and coupon results are posted back onto the UI thread. Every onStart reloads the page: the
 * loading view shows, submit is disabled, and the presenter is asked for cart data and the address
 * list. A recommendation child fragment goes into recommend_fragment_fl only when the cart is
 * empty or scrolled near its end, and a reentry flag guards that step. Subclasses supply the
 * cart-type button texts, the names, the empty-state actions and order pre-submission.
 */
package com.yt.mall.shoppingcart.base

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.model.address.AddressBaseVo
import com.zalrerio.nav.Nav
import com.zalrerio.view.popmenu.BottomPopupMenu
import com.yt.custom.view.StateLayout
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.events.Events
import com.yt.mall.recommend.goods.RecommendGoodsFragment
import com.yt.mall.recommend.listener.IRecommendLoadListener
import com.yt.mall.recommend.widget.HomeBehavior
import com.yt.mall.recommend.utils.RECOMMEND_TYPE_SHOP_CART
import com.yt.mall.service.IAddressSelectService
import com.yt.mall.shoppingcart.BuyListActivity
import com.yt.mall.shoppingcart.ExposeRecord
import com.yt.mall.shoppingcart.IBuyListActivity
import com.yt.mall.shoppingcart.IShopCarView
import com.yt.mall.shoppingcart.R
import com.yt.mall.shoppingcart.ShopCarContract
import com.yt.mall.shoppingcart.ShopCarPresenterNew
import com.yt.mall.shoppingcart.ShopCartConstants
import com.yt.mall.shoppingcart.adapter.FlashBuyListAdapter
import com.yt.mall.shoppingcart.general.nested.ShopCartStoreAdapter
import com.yt.mall.shoppingcart.response.CartStoreVO
import com.yt.mall.shoppingcart.response.IShopCartItem
import com.yt.mall.shoppingcart.response.PreOrderVO
import com.yt.mall.shoppingcart.response.ShopCartItemVO
import com.yt.statistics.RedpilStatisticsHandler
import com.yt.util.DensityUtil
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil

import kotlinx.android.synthetic.main.cart_fragment_general_cart2.*

import org.greenrobot.eventbus.Subscribe

/**
 * 购物车页面基类
 */
abstract class ShopCartBaseFragment : BaseFragment(), ShopCarContract.View, IShopCarView, View.OnClickListener, IRecommendLoadListener {

    /**
     * Address the cart is priced and shipped for. It comes from the default entry of the first
     * non-empty address list or from updateCartAddress. Its id goes to preSubmitOrder (0L when
     * null) and its parts build getTitle.
     */
    private var selectedAddress: AddressBaseVo? = null

    fun getSelectedAddress(): AddressBaseVo? {
        return selectedAddress
    }

    var shopCartSize = 0
        internal set

    /**
     * Overlay added to the activity's content root in initView and taken off again in
     * onDestroyView; it is hidden after an address is picked.
     */
    internal var bottomPopupMenu: BottomPopupMenu? = null
    /**
     * Store id written into the store-coupon tracking event's extend field.
     */
    internal var curStoreId: String = ""

    /**
     * Created on first use; every callback posted to it is dropped in onDestroy.
     */
    internal val mHandler: Handler by lazy { Handler() }

    /**
     * Behavior of the main list inside the CoordinatorLayout, used to re-measure header and bottom
     * heights and to reset the scroll range.
     */
    internal var headerBehavior: HomeBehavior<*>? = null

    internal var flashBuyListAdapter: FlashBuyListAdapter? = null

    private var mStateLayout: StateLayout? = null

    /**
     * 是否已初始化完成
     */
    private var initFlag = false

    /**
     * Last list received from the presenter; it is handed to the address dialog only when
     * non-empty.
     */
    private var addressList: List<AddressBaseVo>? = null

    /**
     * The default address is adopted only while refreshTimer is 0, so a user's later pick survives
     * reloads. Example: the first list has default A, so selectedAddress is A and the counter goes
     * to 1; a later list with default B leaves A in place.
     */
    override fun setAddressList(list: List<AddressBaseVo>?) {
        addressList = list
        list?.firstOrNull { it.defaultAddress == true && refreshTimer == 0 }?.let {
            selectedAddress = it
        }

        // A null or empty list does not advance the counter, so the next non-empty list can still
        // supply the default.
        if (!list.isNullOrEmpty()) {
            refreshTimer++
        }

        (mActivity as? BuyListActivity)?.onChangeTitle()
    }

    override fun setLayoutResId(): Int {
        return R.layout.cart_fragment_general_cart2
    }

    override fun initData() {}

    /**
     * initListener attaches the item listener to mNestedMainRecyclerAdapter, which exists only
     * after initCartMainRecyclerView below has run.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {

        mStateLayout = stateLayout

        // The cast throws unless the layout gives the main list a HomeBehavior.
        headerBehavior = (vCartMainRecyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior as HomeBehavior<*>

        recommendFragmentLayout = view?.findViewById(R.id.recommend_fragment_fl)

        // Submit and check-all stay disabled and the bottom bar stays hidden until presenter data
        // shows there is something to act on.
        submitReady(false)
        vShopCarCheckAll?.isEnabled = false
        // The label comes from the subclass for the current mode, which is non-edit at this point.
        vShopCarSubmit?.text = onEditModeStatusChanged(isActiveEditMode)
        vShopCarSubmit?.text = onEditModeStatusChanged(isActiveEditMode)
        vShopCarBottomNavBar?.visibility = View.GONE

        initCartMainRecyclerView()
        initRecommendRecyclerView()
        bottomPopupMenu = BottomPopupMenu(mActivity)
        bottomPopupMenu?.visibility = View.GONE
        bottomPopupMenu?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        // Attaching to the activity's content root lets the menu cover the whole screen rather
        // than only this fragment.
        mActivity.findViewById<ViewGroup>(android.R.id.content).addView(bottomPopupMenu)

        flashBuyListAdapter = FlashBuyListAdapter(mActivity)
        // A purchase click opens the flash-buy detail page through a URI built from the flash-buy
        // activity id and the item id.
        flashBuyListAdapter?.setonPurchaseClickListener(FlashBuyListAdapter.OnPurchaseClickListener { _, itemId, flashbuyId ->
            Dispatcher.instance.dispatch(mActivity, Uri.parse("hipacapp://mall/FlashBuyDetail?flashBuyActivityId=" + flashbuyId + "&" + "itemId=" + itemId))
        })

        // The presenter is created here, so view callbacks can only arrive after initView.
        mShopCarPresenter = ShopCarPresenterNew()
        mShopCarPresenter?.setView(this)

        // Binding the tracking pairs to the check-all view gets its clicks reported.
        DataPairs.getInstance().apply {
            eventName("购物车底部全选按钮")
            eventId("6.3.1.2.3")
            eventType("1")
            TraceCarrier.bindDataPairs(vShopCarCheckAll, this)
        }
    }

    override fun initListener() {
        vShopCarCheckAll?.setOnClickListener(this)
        vShopCarSubmit?.setOnClickListener(this)
        mNestedMainRecyclerAdapter?.setActionListener(ShopCartItemListener(this))
    }

    /**
     * When true, the next onResume queries coupons once and then clears the flag.
     */
    internal var navigateToCouponListPage = false
    /**
     * Set from setUserVisibleHint; it gates the loading view and the empty-cart exposure event.
     */
    private var isUserVisible = false

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        Logs.e("YTSopCar", "onAttach(),time=${System.currentTimeMillis()}")
    }

    override fun onStart() {
        super.onStart()
        // Reloading on every onStart keeps the cart current after returning from other screens.
        refreshData()
    }

    override fun onResume() {
        super.onResume()
        if (navigateToCouponListPage) {
            queryCoupon()
            navigateToCouponListPage = false
        }
        // The page event is sent only when the host implements IBuyListActivity.
        if (mActivity is IBuyListActivity) {
            TraceService.customPageEventV4(this)
        }
    }

    internal var mNestedMainRecyclerAdapter: ShopCartStoreAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the counter makes a recreated view take the default address again. The popup
        // is removed by hand because it sits outside this fragment's view tree.
        refreshTimer = 0
        (bottomPopupMenu?.parent as? ViewGroup)?.removeView(bottomPopupMenu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    internal var mShopCarPresenter: ShopCarPresenterNew? = null

    /**
     * Number of non-empty address lists received since the view was created; only 0 and non-zero
     * are checked.
     */
    @Volatile
    private var refreshTimer: Int = 0

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        // Any visibility change re-checks whether the empty-cart exposure is now due.
        staticsRecommendPageResume()
        Logs.e("YTShopCarFragment", "$this setUserVisibleHint: isUserVisible=$isUserVisible")
    }

    private fun initCartMainRecyclerView() {
        vCartMainRecyclerView?.run {
            // The adapter is built for this subclass's cart type.
            mNestedMainRecyclerAdapter = ShopCartStoreAdapter(getShopCartType())
            this.layoutManager = LinearLayoutManager(mActivity)
            this.adapter = mNestedMainRecyclerAdapter
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Calls with zero deltas (for example after a layout pass) are ignored, so
                    // only real scrolls can trigger loading recommendations.
                    if (dx == 0 && dy == 0) {
                        return
                    }
                    checkRequiredRecommendFragment()
                }
            })
        }
    }

    private fun initRecommendRecyclerView() {
        Logs.e("YTSopCar initRecommendRecyclerView()," + "time=${System.currentTimeMillis()}")
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.vShopCarCheckAll -> {
                // The tag holds the current check-all state, which setCheckAllStatus writes; a
                // missing tag counts as unchecked. With tag true, all goods are deselected and the
                // icon turns grey.
                val checkStatus: Boolean = vShopCarCheckAll?.tag as Boolean?
                        ?: false
                mNestedMainRecyclerAdapter?.selectAllGoods(!checkStatus)
                setCheckAllStatus(!checkStatus)
            }
            R.id.vShopCarSubmit -> {
                // In edit mode the button deletes the selected goods; otherwise it pre-submits the
                // adapter's order data with the selected address id.
                if (isActiveEditMode) {
                    mNestedMainRecyclerAdapter?.getBatchDeleteCartIds()
                    DataPairs.getInstance().apply {
                        eventName("购物车（编辑状态）删除商品按钮")
                        eventType("1")
                        eventId("6.3.11.3.2")
                        TraceService.onEvent(this)
                    }
                } else {
                    preSubmitOrder(mNestedMainRecyclerAdapter?.getPreSubmitVO(), selectedAddress?.id ?: 0L)
                }
            }
        }
    }

    abstract fun preSubmitOrder(vo: PreOrderVO?, addressID: Long)

    override fun checkCartFull() {

    }

    /**
     * The presenter marks the end of initialisation here, and isIniting reports the inverse.
     */
    override fun initEnd() {
        initFlag = true
    }

    override fun isIniting(): Boolean {
        return !initFlag
    }

    override fun renderShopCarList(list: List<IShopCartItem>?, totalCount: Int, deleteItem: Boolean, needReMeasure: Boolean, scrollToTop: Boolean) {
        // The presenter may call from another thread, so rendering is posted to the UI thread;
        // nothing is posted when mActivity is null.
        mActivity?.runOnUiThread(RenderShopCarListRunnable(this, totalCount, list, needReMeasure, deleteItem, scrollToTop))
    }

    override fun showMessage(messge: String?) {
        ToastUtils.showInCenter(messge)
    }

    override fun showNetWorkLoading() {
        // The loading view is shown only while the fragment is visible to the user.
        if (isUserVisible) {
            showLoading(R.id.fragmentContent, false)
        }
    }

    override fun hideNetWorkLoading() {
        hideLoading()
    }

    override fun showBatchDeleteSelectGoodsResult(result: Boolean) {
        // The local copies of deleted goods are cleared only when the server delete succeeded.
        if (result) {
            mNestedMainRecyclerAdapter?.clearBatchDeletedGoods()
        }
    }

    override fun showOneKeyClearInvalidResult(clearResult: Boolean) {
    }

    override fun showSingleGoodsDeleteResult(result: Boolean, goodsID: String?, deleteItem: Int) {

    }

    /**
     * An address change arriving from the presenter replaces the current one and refreshes the
     * host's title.
     */
    override fun updateCartAddress(addressItem: AddressBaseVo?) {
        selectedAddress = addressItem
        (mActivity as? IBuyListActivity)?.onChangeTitle()
    }

    override fun showAddPurchaseResult(addResult: Boolean, showJumpBtn: String?) {

    }

    override fun submitReady(hasReady: Boolean) {
        vShopCarSubmit?.isEnabled = hasReady
    }

    override fun resetSubmitButtonStatus() {
        // Submit is enabled only when the adapter reports selected goods; with no adapter it stays
        // disabled.
        vShopCarSubmit?.isEnabled = hasSelectedGoods()
    }

    override fun showQueryShopCartCouponsResult(showResultView: Boolean, deleteItem: Boolean) {
        // Coupon results are posted to the UI thread in the same way as list rendering.
        mActivity?.runOnUiThread(CouponsResultRunnable(this, showResultView, deleteItem))
    }

    override fun showError(errorInfo: String?) {
        // On error the list is cleared and the empty state is shown, so stale goods are not left
        // on screen.
        mNestedMainRecyclerAdapter?.setData(null)
        showEmptyView(true)
        (mActivity as? BaseToolBarActivity)?.updateToolbar()
    }

    /**
     * For the empty state it ensures recommendations, hides the bottom bar, reports a count of 0
     * to the host, marks exposure data ready and tries the exposure event. It then re-measures the
     * header once before the next draw; returning false skips that single frame. When the cart is
     * not empty, it only shows the bottom bar.
     */
    internal fun showEmptyView(showEmpty: Boolean) {
        if (showEmpty) {
            checkRequiredRecommendFragment()
            vShopCarBottomNavBar?.visibility = View.GONE
            (mActivity as? IBuyListActivity)?.onItemCountChanged(getShopCartType(), 0)
            exposeRecord.ready()
            staticsRecommendPageResume()
            vCartMainRecyclerView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    headerBehavior?.reMeasureTopHeight(topCoordinatorLayout)
                    vCartMainRecyclerView?.viewTreeObserver?.removeOnPreDrawListener(this)
                    return false
                }
            })
        } else {
            vShopCarBottomNavBar?.visibility = View.VISIBLE
        }
    }

    override fun isShowEditMode(): Boolean {
        // Editing is offered only when the adapter exists and holds goods.
        return mNestedMainRecyclerAdapter?.empty() == false
    }

    /**
     * The title is city, district and street joined with missing parts skipped; for example, with
     * no district it reads city followed by street. If every part is empty or there is no address,
     * the default title string is used.
     */
    override fun getTitle(): String {
        var title = if (selectedAddress != null) "${selectedAddress?.cityName ?: ""}${selectedAddress?.districtName
                ?: ""}${selectedAddress?.streetName ?: ""}" else ""
        if (TextUtils.isEmpty(title)) {
            title = ResourceUtil.getString(R.string.cart_default_title)
        }
        return title
    }

    open fun getTabTitle(): String {
        return ""
    }

    override fun getCurrentEditStatus() = isActiveEditMode

    /**
     * The new mode is read back from the adapter rather than flipped locally, so the two cannot
     * drift apart. INVISIBLE keeps the totals' layout space while editing.
     */
    override fun switchEditStatus(): Boolean {
        mNestedMainRecyclerAdapter?.switchEditMode()
        isActiveEditMode = mNestedMainRecyclerAdapter?.isEditModeActive() ?: false
        vShopCarSubmit?.text = onEditModeStatusChanged(isActiveEditMode)
        if (isActiveEditMode) {
            vTotalAmount?.visibility = View.INVISIBLE
            vTotalSelectedCount?.visibility = View.INVISIBLE
        } else {
            vTotalAmount?.visibility = View.VISIBLE
            vTotalSelectedCount?.visibility = View.VISIBLE
        }
        return isActiveEditMode
    }

    abstract fun onEditModeStatusChanged(activeEditMode: Boolean): String

    abstract fun emptyButtonNavigation()

    abstract fun getShopCartName(): String

    abstract fun setEmptyButtonText(button: View?)

    /**
     * The address service is created once and reused. A pick goes through the presenter, which
     * later calls updateCartAddress, and the popup is hidden.
     */
    override fun middleToolbarPress() {
        if (mAddressSelectDialog == null) {
            mAddressSelectDialog = Nav.getService(IAddressSelectService::class.java, "", mActivity)

            mAddressSelectDialog?.setOnAddressSelectListener {
                mShopCarPresenter?.updateSelectedAddress(it)
                bottomPopupMenu?.hide()
            }
        }
        if (!addressList.isNullOrEmpty()) {
            // Type is 1 for every cart except the general-product cart, which uses 0; the current
            // address id is passed so the dialog can mark it.
            val type = if (getShopCartType() != ShopCartConstants.GENERAL_PRODUCT_TYPE) 1 else 0
            mAddressSelectDialog?.setAddressList(addressList!!, type, selectedAddress?.id?.toString())
        }
        DataPairs.getInstance().apply {
            eventName("配送至切换区域")
            eventType("1")
            eventId("6.4.3.2.3")
            TraceService.onEvent(this)
        }
    }

    private var mAddressSelectDialog: IAddressSelectService? = null

    /**
     * record counts exposures sent and dataReady is set by ready() in showEmptyView.
     */
    private val exposeRecord: ExposeRecord by lazy { ExposeRecord() }

    override fun refreshData() {
        refreshPageData()
    }

    override fun staticsRecommendPageResume() {
        // The empty-cart recommendation exposure is sent at most once per ExposeRecord, and only
        // when the fragment is visible and the empty state has marked the data ready.
        if (isUserVisible && exposeRecord.record == 0 && exposeRecord.dataReady) {
            exposeRecord.record = exposeRecord.record + 1
            val extendField = "{\"itemType\":2,\"tab_name\":\"${getShopCartName()}\"}"
            RedpilStatisticsHandler.customPageAreaEvent(
                    "购物车无商品推荐曝光", "001", "6.3.10.0.0",
                    extendField)
            Logs.e("YTShopCarFragment", "$this 无商品推荐曝光,,ext=$extendField")
        }
    }

    override fun queryCoupon() {
        mShopCarPresenter?.run {
            // Coupons are queried for the presenter's valid goods ids.
            queryShopCartCouponListEnable(this.getValidGoodsIdList(),false)
        }
    }

    /**
     * EventBus handler; only events whose source is "shopCart" are tracked, together with
     * curStoreId.
     */
    @Subscribe
    fun onTakeStoreCoupon(event: Events.NewTakeCouponEvent?) {
        if ("shopCart" == event?.from) {
            DataPairs.getInstance().apply {
                eventName("购物车领取店铺优惠券")
                eventType("1")
                eventId("6.3.11.7.1")
                extendFields("{\"store_id\":${curStoreId}}")
                TraceService.onEvent(this)
            }
        }
    }

    /**
     * Submit is disabled before the reload so stale selections cannot be submitted while data is
     * in flight.
     */
    private fun refreshPageData() {
        showNetWorkLoading()
        submitReady(false)
        mShopCarPresenter?.run {
            refreshShopCarPageData()
            loadAddressList()
        }
    }

    private var isActiveEditMode = false

    /**
     * When the first recommendation page has data, the container is shown and the scroll range is
     * reset once, and the bottom height is re-measured if there are no more pages. With no data
     * the container is hidden.
     */
    override fun onFirstPageDataLoaded(noMore: Boolean, noData: Boolean) {
        if (!noData) {
            if (recommendFragmentLayout?.visibility != View.VISIBLE) {
                recommendFragmentLayout?.visibility = View.VISIBLE
                headerBehavior?.resetTotalScrollRange()
            }
            if (noMore) {
                headerBehavior?.reMeasureBottomHeight()
            }
        } else {
            if (recommendFragmentLayout?.visibility == View.VISIBLE) {
                recommendFragmentLayout?.visibility = View.GONE
            }
        }
    }

    private var recommendFragmentLayout: View? = null
    private var mRecommendGoodsFragment: RecommendGoodsFragment? = null

    private fun addRecommendFragment() {
        // Cart types 1 to 3 map to their digit strings and any other type maps to an empty string.
        val type = when (getShopCartType()) {
            1 -> "1"
            2 -> "2"
            3 -> "3"
            else -> {
                ""
            }
        }
        val fragment = RecommendGoodsFragment.newInstance(RECOMMEND_TYPE_SHOP_CART, type, null, null, false)
        // replace swaps out whatever fragment is already in the container.
        childFragmentManager.beginTransaction().replace(R.id.recommend_fragment_fl, fragment).commitAllowingStateLoss()
        fragment.mRecommendLoadListener = this
        mRecommendGoodsFragment = fragment
    }

    /**
     * Reentry guard for checkRequiredRecommendFragment, which both scrolling and the empty state
     * can trigger.
     */
    @Volatile
    private var initRecommendLocked = false

    /**
     * The main list is restored to full height and the container stays hidden until
     * onFirstPageDataLoaded reports data, then the old fragment is removed and a new one is added.
     */
    private fun refreshRecommendsLayout() {
        if (vCartMainRecyclerView != null) {
            vCartMainRecyclerView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        headerBehavior?.restAfterRefresh()
        recommendFragmentLayout?.run { visibility = View.GONE }
        mRecommendGoodsFragment?.let { childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        addRecommendFragment()
    }

    /**
     * Every exit path releases the lock. Nothing happens once the fragment is detached, or when a
     * fragment exists and no refresh is forced.
     */
    fun checkRequiredRecommendFragment(forceRefresh: Boolean = false) {
        if (initRecommendLocked) return
        initRecommendLocked = true
        try {
            if (!isAdded || isDetached) {
                initRecommendLocked = false
                return
            }
            val hasRecommendFragmentAdded = childFragmentManager.findFragmentById(R.id.recommend_fragment_fl) != null
            if (hasRecommendFragmentAdded && !forceRefresh) {
                initRecommendLocked = false
                return
            }
            val rv = vCartMainRecyclerView
            // Near the end means the distance to the end of the scroll range is at most 450dp.
            // Example at density 3 (1350px): with range 5000, extent 1500 and offset 2200, 3700 ≥
            // 3650 holds.
            val atBottom = (rv?.computeVerticalScrollExtent() ?: 0) + (rv?.computeVerticalScrollOffset() ?: 0) >= (rv?.computeVerticalScrollRange() ?: 0) - DensityUtil.dp2px(mActivity, 450f)
            // Recommendations load for an empty cart, for a list scrolled near its end, or on a
            // forced refresh of an existing fragment.
            if (mNestedMainRecyclerAdapter?.empty() == true && !hasRecommendFragmentAdded) {
                refreshRecommendsLayout()
            } else if (!hasRecommendFragmentAdded && atBottom) {
                refreshRecommendsLayout()
            } else if (hasRecommendFragmentAdded && forceRefresh) {
                refreshRecommendsLayout()
            }
        } catch (e: Exception) {
            // Failures are only logged; the lock is still released below.
            Logs.e("ShoppingCart", "checkRequiredRecommendFragment() error=$e")
        }
        initRecommendLocked = false
    }

    /**
     * The tag is kept in step with the icon because onClick reads it as the current state.
     */
    internal fun setCheckAllStatus(checkAll: Boolean) {
        if (checkAll) {
            vShopCarCheckAll?.setTextColor(ResourceUtil.getColor(R.color.red_main))
            vShopCarCheckAll?.text = ResourceUtil.getString(R.string.icon_shop_car_check_selected)
            vShopCarCheckAll?.tag = true
        } else {
            vShopCarCheckAll?.setTextColor(ResourceUtil.getColor(R.color.gray_bbbbbb))
            vShopCarCheckAll?.text = ResourceUtil.getString(R.string.icon_shop_car_no_checked)
            vShopCarCheckAll?.tag = false
        }
    }

    private fun hasSelectedGoods(): Boolean {
        return mNestedMainRecyclerAdapter?.hasSelectedGoods() ?: false
    }

    /**
     * This runs only when the host is a BuyListActivity whose repurchase cart type matches this
     * cart. For each repurchase id, every store is searched; the first matching item in a store
     * has its selection set to whether it can be selected in the current mode.
     */
    internal fun selectRePurchaseCartIds(cartInfoList: List<IShopCartItem?>?) {
        if (cartInfoList == null) return
        if ((mActivity as? BuyListActivity)?.rePurchaseCartType() != getShopCartType()) return
        val reBuyCardIds = (mActivity as? BuyListActivity)?.parseRePurchaseCartId()
        reBuyCardIds?.run {
            val iterId = this.iterator()
            while (iterId.hasNext()) {
                val id = iterId.next()
                val iterGoods = cartInfoList.iterator()
                while (iterGoods.hasNext()) {
                    val v = iterGoods.next()
                    if (v !is CartStoreVO) continue
                    v.itemList?.run {
                        val iter = iterator()
                        while (iter.hasNext()) {
                            val item = iter.next() ?: continue
                            if (item.cartId != id) continue
                            item.resetGoodsSelected(item.goodsCanSelect(isActiveEditMode))
                            break
                        }
                    }
                }
            }
        }
    }
}
