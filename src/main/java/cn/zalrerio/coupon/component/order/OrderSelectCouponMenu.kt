/*
 * Shows a bottom-anchored dialog where the user picks a coupon at order checkout. It has two pager
 * pages, usable and unusable coupons, kept in step with a tab strip. initData copies the
 * constructor's JSON parameters without the store coupon id and hands them to the presenter. The
 * presenter answers through displayCouponList, showEmpty or showError, and can check viewValid
 * through isValid to learn whether the view still exists. On commit, the selection from page 0
 * goes to the one listener registered through addCouponSelectChangeListener, so that listener must
 * be set before the user confirms.
 */
package cn.zalrerio.coupon.component.order

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.adapter.OrderSelectCouponPagerAdapter
import cn.zalrerio.coupon.component.contract.OrderCouponContract
import cn.zalrerio.coupon.component.presenter.OrderCouponPresenter
import cn.zalrerio.coupon.model.OrderCouponGroup
import cn.zalrerio.ui.mall.widget.loading.hideLoadingKtx
import cn.zalrerio.ui.mall.widget.loading.showLoadingKtx
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.base.StatusLayer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.util.Logs
import com.yt.widgets.NoScrollViewPagers

/**
 * 订单结算页 选择优惠券对话框
 * 包含两个页面 可用优惠券与不可用优惠券
 */
class OrderSelectCouponMenu(private val initParams: JsonObject? = null) : BaseDialogFragment(), OrderCouponContract.View {

    // 视图是否有效
    private var viewValid = false

    // 优惠券选择结果监听器
    private var mListener: CouponSelectChangeListener? = null

    // presenter
    private val presenter: OrderCouponPresenter by lazy { OrderCouponPresenter(this) }

    // statusLayout
    private val statusLayout: StatusLayout? by lazy {
        // The lazy value is computed once, on first use. If the fragment has no activity at that
        // moment it stays null for good, and all status calls become no-ops. requireView() means
        // it may only be touched after the view exists. The retry button reloads through initData.
        activity?.run {
            StatusLayout(this, requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager), StatusLayout.TYPE_DEFAULT).apply {
                setErrorListener(object : StatusLayout.ErrorListener {
                    override fun onRetry() {
                        initData()
                    }
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zalrerio_coupon_dialog_order_select_coupon_layout, container, false)
    }

    /**
     * 对话框初始化创建
     * 初始化两个页 初始化Tab
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before anything else so that isValid already reports true when the request started
        // at the end of this method comes back.
        viewValid = true

        requireView().findViewById<IconTextView>(R.id.close)?.setOnClickListener {
            PluginAgent.onClick(it)
            hideDialogFragment(this)
        }

        requireView().findViewById<YTRoundTextView>(R.id.tv_commit)?.setOnClickListener {
            PluginAgent.onClick(it)
            // The result is sent before the dialog is hidden. The close button above hides without
            // notifying, so closing keeps the previous choice.
            notifyCouponSelectResult()
            hideDialogFragment(this)
        }

        // 设置viewPager
        requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.apply {
            // Page order matters: index 0 is the usable list and index 1 the unusable list.
            // displayCouponList and notifyCouponSelectResult address pages by these indexes.
            adapter = OrderSelectCouponPagerAdapter(this@OrderSelectCouponMenu.childFragmentManager, initPageList())
        }

        // 设置pageChange事件监听器
        requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Each page switch updates the commit button's visibility and the empty or normal
            // state for the newly shown page.
            override fun onPageSelected(position: Int) {
                commitButtonHiddenChange(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 设置tabLayout事件监听器
        requireView().findViewById<TabLayout>(R.id.coupon_tab_layout)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                PluginAgent.onTabSelected(tab)
                Logs.e("OrderSelectCouponMenu", "onTabSelected(),tab=${tab?.text}")
                val adapter = requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.adapter
                    .let { it as? OrderSelectCouponPagerAdapter }

                adapter?.let { pagerAdapter ->
                    requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.apply {
                        // The tracking event is chosen by the current page's flag. The page built
                        // with the true flag in initPageList reports the unusable-coupon event,
                        // and every other page reports the usable one.
                        if (pagerAdapter.getOnePage(currentItem).isUnUsableCouponList()) {
                            DataPairs.getInstance().apply {
                                eventName("不可用优惠券")
                                eventType("1")
                                eventId("6.4.7.10.2")
                            }.also { TraceService.onEvent(it) }
                        } else {
                            DataPairs.getInstance().apply {
                                eventName("可用优惠券")
                                eventType("1")
                                eventId("6.4.7.10.1")
                            }.also { TraceService.onEvent(it) }
                        }

                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // 设置tabLayout
        requireView().findViewById<TabLayout>(R.id.coupon_tab_layout)?.setupWithViewPager(
            requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)
        )

        // 请求数据
        initData()
    }

    /**
     * 视图销毁时设置为无效
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // From here on isValid returns false, so callers that check it can drop results arriving
        // after the dialog's view is gone.
        viewValid = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the untitled custom style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CouponCustomDialogActivity)
    }

    /**
     * 对话框位于屏幕底部 高度为屏幕的70%
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val dm = DisplayMetrics()
            it.windowManager.defaultDisplay.getMetrics(dm)
            // The height is 70% of the display height, with fractions dropped. For example, 2340
            // px becomes 1638 px. The width fills the screen.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (dm.heightPixels * 0.7f).toInt())
            it.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * 显示加载
     */
    override fun showLoading(cancel: Boolean) {
        // Loading is shown on the host activity. When the fragment is detached, activity is null
        // and nothing happens.
        activity?.showLoadingKtx(cancel)
    }

    /**
     * 在指定容器中显示加载
     */
    override fun showLoading(containerId: Int, cancel: Boolean) {
        activity?.showLoadingKtx(containerId, cancel)
    }

    /**
     * 隐藏加载
     */
    override fun hideLoading() {
        activity?.hideLoadingKtx()
    }

    /**
     * 界面是否可用
     */
    override fun isValid(): Boolean {
        return viewValid
    }

    /**
     * 暂无可用优惠券
     */
    override fun showEmpty() {
        // The status layout wraps the pager, so the empty message covers both pages until
        // commitButtonHiddenChange resets the state.
        statusLayout?.setEmptyContent("暂无可用优惠券")
        // 1: 空状态
        statusLayout?.changeState(StatusLayout.STATE_EMPTY)
    }

    /**
     * 获取出错
     */
    override fun showError(message: String?) {
        // The message may be null and is passed on unchanged. The retry action of this error state
        // calls initData again.
        statusLayout?.setErrorContent(message)
        // 3: 错误状态
        statusLayout?.changeState(StatusLayout.STATE_ERROR)
    }

    /**
     * 首次显示列表
     */
    override fun displayCouponList(data: OrderCouponGroup) {
        val adapter = requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.adapter
            .let { it as? OrderSelectCouponPagerAdapter }
        adapter?.let {
            // Nothing is filled unless the adapter holds exactly the two pages created by
            // initPageList.
            if (it.count != 2) {
                return
            }

            val usableList: OrderCouponBaseFragment = it.getOnePage(0)
            val unUsableList: OrderCouponBaseFragment = it.getOnePage(1)

            // Each page receives its own list and count. The tab titles are then read back from
            // the pages, so they reflect the refreshed data.
            usableList.refreshPage(data.usableCouponList, data.usableCount)
            unUsableList.refreshPage(data.unusableCouponList, data.unusableCount)

            refreshTabName(usableList.getTabName(), 0)
            refreshTabName(unUsableList.getTabName(), 1)

            // Page emptiness may have changed, so the button and status state are recomputed for
            // whichever page is showing.
            requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.let {
                commitButtonHiddenChange(it.currentItem)
            }
        }
    }

    /**
     * 上次默认选择的优惠券ID
     */
    override fun getDefaultSelectCouponId(): Long {
        // Returns 0 when there are no params, when queryType is missing, JSON null or neither
        // known type, or when the id is missing, null or not readable as a long. For example,
        // queryType 1 with selectPlatformCouponId 123 gives 123, and queryType 2 reads
        // selectStoreCouponId instead.
        val params = initParams
        var couponId = 0L
        if (params != null) {

            val queryType = if (params.has(KEY_QUERY_TYPE)) {
                params.get(KEY_QUERY_TYPE).run { if (!isJsonNull) asInt else -1 }
            } else -1

            if (queryType == PLATFORM_COUPON_TYPE) {
                if (params.has(KEY_SELECT_PLATFORM_COUPON_ID)) {
                    val selectCouponID = params.get(KEY_SELECT_PLATFORM_COUPON_ID)
                    if (selectCouponID != null && !selectCouponID.isJsonNull) {
                        try {
                            couponId = selectCouponID.asLong
                        } catch (e: Exception) {
                            Logs.e(e.toString())
                        }
                    }
                }
            } else if (queryType == STORE_COUPON_TYPE) {
                if (params.has(KEY_SELECT_STORE_COUPON_ID)) {
                    val selectCouponID = params.get(KEY_SELECT_STORE_COUPON_ID)
                    if (selectCouponID != null && !selectCouponID.isJsonNull) {
                        try {
                            couponId = selectCouponID.asLong
                        } catch (e: Exception) {
                            Logs.e(e.toString())
                        }
                    }
                }
            }

        }
        return couponId
    }

    /**
     * 初始化Pager列表
     */
    private fun initPageList():ArrayList<OrderCouponBaseFragment> {
        // Only the second page gets the true flag; isUnUsableCouponList checks it when choosing
        // tracking events.
        val result = arrayListOf<OrderCouponBaseFragment>()
        result.add(OrderCouponBaseFragment("可用优惠券"))
        result.add(OrderCouponBaseFragment("不可用优惠券", true))
        return result
    }

    /**
     * 初始化时请求数据
     * 只请求一次 不需要每个页面都请求
     */
    internal fun initData(){
        // 创建查询数据 去掉店铺优惠券Id
        val orderCouponListQuery: JsonObject? = initParams?.deepCopy()
        // deepCopy leaves initParams intact, so getDefaultSelectCouponId can still read the store
        // coupon id after the key is removed from the query. With null params no request is made
        // and the dialog stays as it is.
        if (orderCouponListQuery != null) {
            if (orderCouponListQuery.has(KEY_SELECT_STORE_COUPON_ID)) {
                orderCouponListQuery.remove(KEY_SELECT_STORE_COUPON_ID)
            }
            presenter.loadOrderCouponList(orderCouponListQuery)
        }
    }

    /**
     * 更新TabLayout
     */
    fun refreshTabName(tabName: String,tabPosition: Int){
        // If the tab layout or the tab at tabPosition is missing, the safe calls make this a
        // no-op.
        val tabLayout = requireView().findViewById<TabLayout>(R.id.coupon_tab_layout)
        val usableTab: TabLayout.Tab? = tabLayout?.getTabAt(tabPosition)
        usableTab?.text = tabName
    }

    /**
     * 对话框监听器
     */
    fun addCouponSelectChangeListener(li: CouponSelectChangeListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        mListener = li
    }

    /**
     * 优惠券选择结果监听器
     */
    interface CouponSelectChangeListener {
        /**
         * Called on commit when the usable page has a selection, with its couponOwnerId, its
         * amount text ("0" if absent) and the usable count.
         */
        fun onCouponSelected(couponId: Long, amount: String, usableCount: Int)

        /**
         * Called on commit when no usable coupon is selected, passing only the usable count.
         */
        fun onUnUseCouponSelected(usableCount: Int)
    }

    /**
     * 确认按钮 点击时传值
     */
    fun notifyCouponSelectResult(){
        val adapter = requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.adapter
            .let { it as? OrderSelectCouponPagerAdapter }

        adapter?.run {
            // The selection is always read from page 0, the usable list, whatever page is showing.
            val selectPage: OrderCouponBaseFragment = this.getOnePage(0)
            val selectCoupon: CouponInfoVO? = selectPage.getSelectCoupon()

            // -1 marks "no coupon chosen" and sends the result to onUnUseCouponSelected instead of
            // onCouponSelected.
            val selectedCouponId: Long = if(selectCoupon != null) selectCoupon.couponOwnerId else -1L
            val selectedCouponAmount: String = if(selectCoupon != null) selectCoupon.couponDenominationInfo?.amount?:"0" else "0"
            // 可用优惠券数量
            val enableCouponCount = selectPage.getUsableCouponCount()
            if (selectedCouponId != -1L) {
                mListener?.onCouponSelected(selectedCouponId, selectedCouponAmount, enableCouponCount)
            } else { // 选择了不使用
                mListener?.onUnUseCouponSelected(enableCouponCount)
            }
        }
    }

    /**
     * 根据当前页决定提交按钮是否显示 并更新空状态
     */
    fun commitButtonHiddenChange(position: Int){
        val adapter = requireView().findViewById<NoScrollViewPagers>(R.id.coupon_view_pager)?.adapter
            .let { it as? OrderSelectCouponPagerAdapter }

        adapter?.run {
            // Visibility is decided by the adapter for this page index. GONE removes the button
            // from the layout rather than only hiding it.
            if(showCommitButton(position)){
                requireView().findViewById<YTRoundTextView>(R.id.tv_commit)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<YTRoundTextView>(R.id.tv_commit)?.visibility = View.GONE
            }

            // An empty page switches the status layout to the empty state with the same message as
            // showEmpty. Otherwise it returns to STATE_INIT, which reveals the pager.
            if(this.getOnePage(position).emptyList()){
                statusLayout?.setEmptyContent("暂无可用优惠券")
                // 1: 空状态
                statusLayout?.changeState(StatusLayout.STATE_EMPTY)
            } else {
                // 0: 正常状态
                statusLayout?.changeState(StatusLayout.STATE_INIT)
            }
        }
    }

    /**
     * 其它接口方法无需实现
     */
    override fun setPresenter(presenter: OrderCouponContract.Presenter) {}
    /**
     * These contract callbacks are left empty, so calling them has no visible effect on this
     * dialog.
     */
    override fun showNoNetwork() {}
    override fun showStatus(status: StatusLayer.Status, containerId: Int, message: String?) {}
    override fun showStatus(status: StatusLayer.Status, message: String?) {}

    /**
     * The keys name fields of the constructor's JSON. The type values are compared with queryType
     * in getDefaultSelectCouponId.
     */
    companion object {
        // 优惠券选择页面 优惠券类型字段
        const val KEY_QUERY_TYPE = "queryType"

        // 优惠券选择页面 选择平台优惠券Id字段
        const val KEY_SELECT_PLATFORM_COUPON_ID = "selectPlatformCouponId"

        // 优惠券选择页面 店铺优惠券Id字段
        const val KEY_SELECT_STORE_COUPON_ID = "selectStoreCouponId"

        // 面向优惠券选择模式 可用平台优惠券
        const val PLATFORM_COUPON_TYPE = 1

        // 面向优惠券选择模式 可用店铺优惠券
        const val STORE_COUPON_TYPE = 2
    }
}
