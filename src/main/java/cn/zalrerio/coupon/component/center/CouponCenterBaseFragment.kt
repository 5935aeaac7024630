/*
 * Provides a base page for one coupon tab that lists store coupons in a RecyclerView and reacts to
 * coupon events posted on EventBus. Subclasses supply the tab type and paging through
 * loadMoreData. The lazily created presenter feeds results back through displayCouponList and
 * displayMoreCoupon. showError, showEmpty and showNoNetwork switch a StatusLayout wrapped around
 * the refresh layout. The page calls refreshPage whenever it becomes the visible tab and when the
 * user retries from the error state. The fragment subscribes to EventBus while its view exists,
 * and each handler checks the tab type so only the matching tab acts on an event.
 */
package cn.zalrerio.coupon.component.center

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.bugly.support.HiCrashReport
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.RequestSourceEnum
import cn.zalrerio.coupon.component.TabType
import cn.zalrerio.coupon.component.adapter.StoreListAdapter
import cn.zalrerio.coupon.component.contract.CouponCenterContract
import cn.zalrerio.coupon.component.presenter.CouponCenterPresenter
import cn.zalrerio.coupon.event.CloseNotificationEvent
import cn.zalrerio.coupon.event.ReceiveCouponEvent
import cn.zalrerio.coupon.event.UseCouponEvent
import cn.zalrerio.coupon.list.CouponRequest
import com.common.image.imageloader.GlideApp
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.model.coupon.component.data.StoreCouponVO
import com.zalrerio.nav.Nav
import com.refresh.SmartRefreshLayout
import com.refresh.api.RefreshLayout
import com.refresh.listener.OnLoadMoreListener
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.fragment.BaseFragment
import com.yt.util.Logs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class CouponCenterBaseFragment(
    private val selfTabName: String
) : BaseFragment(), CouponCenterContract.View {

    /**
     * The host activity reads this name to build the tab title "name(count)".
     */
    val tabName: String
        get() = selfTabName

    private val storeListAdapter: StoreListAdapter by lazy { StoreListAdapter() }

    /**
     * Holds the count last shown in this page's tab title. setTabLayoutText compares against it to
     * skip unchanged updates.
     */
    var tabCount = 0

    /**
     * Created on first access with this fragment as its view.
     */
    protected val presenter: CouponCenterPresenter by lazy { CouponCenterPresenter(this) }

    abstract val tabType: TabType

    /**
     * A presenter passed in here is ignored; the lazy presenter property is used instead.
     */
    override fun setPresenter(presenter: CouponCenterContract.Presenter?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus.register throws if the subscriber is already registered, so this check makes
        // repeated onViewCreated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.zalrerio_coupon_center_list_fragment
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        Logs.e("CouponCenterBaseFrag", "tabNam=$tabName,tabType=${tabType.typeName}")
        // Pull-to-refresh follows enablePullRefresh, which is off by default. The load-more
        // listener, which calls the subclass's loadMoreData, is attached only when enableLoadMore
        // is true, as it is by default.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.apply {
            mEnableRefresh = enablePullRefresh()
            if (enableLoadMore()) {
                setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        loadMoreData()
                    }
                })
            }
        }
        findViewById<RecyclerView>(R.id.recycler_coupon_list)?.apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = storeListAdapter
        }
        storeListAdapter.notifyDataSetChanged()
    }

    /**
     * Reloads the page every time the hint turns true, meaning each time this tab becomes the
     * visible one.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshPage()
        }
    }

    /**
     * The refresh layout is looked up on first use, so the status layout wraps whatever view
     * exists at that moment. Retry from its error state reloads the page.
     */
    private val statusLayout: StatusLayout by lazy {
        StatusLayout(
            mActivity as Activity, findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            StatusLayout.TYPE_DEFAULT
        ).apply {
            setErrorListener(object : StatusLayout.ErrorListener {
                override fun onRetry() {
                    refreshPage()
                }
            })
        }
    }

    override fun showError(message: String?) {
        statusLayout.setErrorContent(message)
        statusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {
        statusLayout.setEmptyContent("暂无优惠券")
        statusLayout.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showNoNetwork() {
        // Shows the error state without setting new error text.
        statusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    private fun showGoodsRecycler(): Boolean {
        return tabType == TabType.CAN_RECEIVE_COUPON_TYPE
    }

    open fun enablePullRefresh(): Boolean {
        return false
    }

    open fun enableLoadMore(): Boolean {
        return true
    }

    private fun expiredCouponPage(): Boolean {
        return tabType == TabType.USED_COUPON_TYPE || tabType == TabType.EXPIRED_COUPON_TYPE
    }

    override fun getCouponListTabType(): TabType {
        return tabType
    }

    abstract fun loadMoreData()

    /**
     * Stops further load-more triggers. displayCouponList clears this flag again for every tab
     * except the receivable one.
     */
    fun setNoMoreData() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setNoMoreData(true)
    }

    override fun displayCouponList(data: List<StoreCouponVO>?) {
        // Returns from any empty or error state to normal content before the new list is shown.
        statusLayout.changeState(StatusLayout.STATE_INIT)
        storeListAdapter.setData(data)
        storeListAdapter.notifyDataSetChanged()
        if (!storeListAdapter.empty()) {
            // The scroll is posted so it runs after the adapter change is applied. It is skipped
            // for an empty list.
            findViewById<RecyclerView>(R.id.recycler_coupon_list)?.post {
                findViewById<RecyclerView>(R.id.recycler_coupon_list)?.scrollToPosition(0)
            }
        }
        // A fresh list on non-receivable tabs can page again. The receivable tab keeps any earlier
        // no-more-data flag.
        if (tabType != TabType.CAN_RECEIVE_COUPON_TYPE) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.resetNoMoreData()
        }
    }

    override fun displayMoreCoupon(data: List<StoreCouponVO>?) {
        // Ends the load-more indicator, then appends the new stores after the existing rows.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
        storeListAdapter.addMoreData(data)
        storeListAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onReceiveCouponEvent(event: ReceiveCouponEvent) {
        // Only the receivable-coupon tab acts, and only on coupons whose requestSource is the
        // coupon center's code. After the receive request's callback, the list is redrawn so it
        // shows the coupon's new state.
        if (tabType != TabType.CAN_RECEIVE_COUPON_TYPE) {
            return
        }
        val coupon = event.coupon
        if (coupon.requestSource != RequestSourceEnum.COUPON_CENTER.code) {
            return
        }
        CouponRequest.receiveCoupon(
            coupon.requestSource,
            coupon,
            mActivity as Activity
        ) {
            storeListAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onUseCouponEvent(event: UseCouponEvent) {
        val coupon = event.coupon
        if (coupon.requestSource != RequestSourceEnum.COUPON_CENTER.code) {
            return
        }
        // Only the fragment of the currently selected tab handles the event
        if (tabType != (mActivity as? CouponCenterBaseActivity)?.getSelectTabType()) {
            return
        }
        // Navigation happens only when the coupon has a non-empty link.
        val linkUrl = coupon.linkUrl
        if (!TextUtils.isEmpty(linkUrl)) {
            Nav.from(mActivity as Activity)
                .to(linkUrl)
        }
    }

    @Subscribe
    fun onCloseNotificationEvent(event: CloseNotificationEvent) {
        // Only the receivable-coupon tab forwards the notification to its adapter; every other tab
        // ignores it.
        if (tabType == TabType.CAN_RECEIVE_COUPON_TYPE) {
            val data = event.data
            storeListAdapter.closeNotification(data)
        }
    }

    private fun managerGlideRequests(resumeRequest: Boolean) {
        try {
            GlideApp.with(mActivity as FragmentActivity).let {
                if (it.isPaused) {
                    if (resumeRequest) {
                        it.resumeRequests()
                        Logs.e("$this managerGlideRequests() resume requests")
                    }
                } else if (!resumeRequest) {
                    it.pauseAllRequests()
                    Logs.e("$this managerGlideRequests() pause requests")
                }
            }
        } catch (e: Exception) {
            Logs.e("$this managerGlideRequests() error=$e")
            HiCrashReport.postCatchedException(e)
        }
    }

    /**
     * Resolves ids against this fragment's current view. Callers use `?.` on the result, so a
     * missing view or id is silently skipped.
     */
    private fun <T : View> findViewById(id: Int) = findViewById<T>(view, id)

    /**
     * Passes through the adapter's last coupon, which may be null.
     */
    fun getAdapterLastCoupon(): CouponInfoVO? {
        return storeListAdapter.getLastCoupon()
    }
}
