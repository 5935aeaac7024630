/*
 * A fixed-height dialog screen that lists coupons usable for a recharge item and returns the
 * chosen one to the caller. On creation the query is injected from the intent, the views are
 * wired, the presenter is asked for the list, and the activity registers with EventBus. The
 * presenter then calls back with displayCouponList or one of the empty, error or no-network
 * states. Posted SelectCouponEvent instances move the adapter's selection, and the commit button
 * packs the selected coupon into a RESULT_OK intent and closes the screen.
 */
package cn.zalrerio.coupon.component.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.adapter.RechargeCouponListAdapter
import cn.zalrerio.coupon.component.contract.RechargeCouponContract
import cn.zalrerio.coupon.component.presenter.RechargeCouponPresenter
import cn.zalrerio.coupon.event.SelectCouponEvent
import cn.zalrerio.coupon.model.RechargeQuery

import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.util.Logs
import com.yt.utils.JsonUtil
import com.yt.widgets.FixedHeightBlockingDialogActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RechargeCenterCouponListActivity2 : FixedHeightBlockingDialogActivity(),
    RechargeCouponContract.View {
    //获取跳转参数
    @JvmField
    var rechargeQuery: RechargeQuery? = null

    private val couponListAdapter by lazy {
        RechargeCouponListAdapter()
    }

    /**
     * Built on first use, after the layout is set, so that findViewById finds the list; its retry
     * reruns initData to reload with the same query.
     */
    private val statusLayout by lazy {
        StatusLayout(this, findViewById<RecyclerView>(R.id.recycler_coupon_list), StatusLayout.TYPE_DEFAULT).apply {
            setErrorListener(object: StatusLayout.ErrorListener {
                override fun onRetry() {
                    initData()
                }
            })
        }
    }
    private val presenter by lazy {
        RechargeCouponPresenter(this)
    }
    var tvCommit:View?=null

    override fun provideLayoutId(): Int {
        return R.layout.zalrerio_coupon_activity_coupon_list_basic_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initData, which reads rechargeQuery.
        Nav.inject(this)
        initView()
        initData()
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun initView() {
        val tvTitle = findViewById<TextView>(R.id.title)
        tvTitle.text = "优惠券"
        findViewById<View>(R.id.close).setOnClickListener {
            finish()
        }
        tvCommit = findViewById(R.id.tv_commit)
        tvCommit?.setOnClickListener {
            val selectedCoupon = couponListAdapter.getSelectedCoupon()
            // A coupon whose id is 0 yields STATUS_NONE_USE_COUPON ("1"), and a coupon with any
            // other id yields STATUS_USE_COUPON ("0").
            val operate = if (selectedCoupon?.couponId == 0L) STATUS_NONE_USE_COUPON else STATUS_USE_COUPON
            notifyOperateResult(selectedCoupon, operate)
        }
        findViewById<RecyclerView>(R.id.recycler_coupon_list).adapter = couponListAdapter

    }

    internal fun initData() {
        // Without a query the presenter gets item id 0 and an empty price string.
        val itemId = rechargeQuery?.itemId ?: 0L
        val itemPrice = rechargeQuery?.itemAmount ?: ""
        presenter.loadRechargeCouponList(itemId, itemPrice)
    }

    override fun displayCouponList(data: List<CouponInfoVO>) {
        couponListAdapter.setData(data)
        couponListAdapter.notifyDataSetChanged()
        // The commit button is made visible only here, once a list has arrived.
        tvCommit?.visibility = View.VISIBLE
    }

    override fun setPresenter(presenter: RechargeCouponContract.Presenter?) {

    }

    /**
     * 读取intent中已选优惠券的id，没有或无法解析时返回0
     */
    override fun getIntentSelectCouponId(): Long {
        val selectId = intent.getStringExtra(KEY_SELECTED_COUPON)?: ""
        if (!TextUtils.isEmpty(selectId)) {
            try {
                // For example "1024" returns 1024, while "abc" throws, is logged, and falls
                // through to return 0.
                return selectId.toLong()
            } catch (e: Exception) {
                Logs.e(e.toString())
            }
        }
        return 0
    }

    override fun getIntentChooseType(): String {
        return intent.getStringExtra(KEY_COUPON_USE_TYPE) ?: ""
    }

    override fun showEmpty() {
        statusLayout.setEmptyContent("暂无可用优惠券")
        statusLayout.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showError(message: String?) {
        statusLayout.setErrorContent(message)
        statusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showNoNetwork() {
        statusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    private fun initParam(intent: Intent) {
        val orderParam = intent.getStringExtra(KEY_QUERY_PARAMS)
        if (rechargeQuery == null && !TextUtils.isEmpty(orderParam)) {
            rechargeQuery = JsonUtil.jsonToBean(orderParam, RechargeQuery::class.java)
        }
    }

    /**
     * 返回结果信息
     */
    private fun notifyOperateResult(data: CouponInfoVO?, useType: String) {
        // With no coupon every value below becomes an empty string and chooseCoupon is false; a
        // coupon with id 42 sends "42" and chooseCoupon true.
        val resultCouponId = data?.couponId?.toString() ?: ""
        val resultCouponAmount = data?.couponDenominationInfo?.amount ?: ""
        val chooseCoupon = !TextUtils.isEmpty(resultCouponId)
        val couponOwnerId = data?.couponOwnerId?.toString() ?: ""
        val receiveType = data?.receiveType?.toString() ?: ""

        val intent = Intent()
        intent.putExtra(KEY_RES_COUPON_ID, resultCouponId)
        intent.putExtra(KEY_RES_COUPON_AMOUNT, resultCouponAmount)
        intent.putExtra(KEY_CHOOSE_COUPON, chooseCoupon)
        intent.putExtra(KEY_COUPON_USE_TYPE, useType)
        intent.putExtra(KEY_COUPON_OWNER_ID, couponOwnerId)
        intent.putExtra(KEY_COUPON_RECEIVE_TYPE, receiveType)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @Subscribe
    fun onSelectCouponEvent(event: SelectCouponEvent) {
        val coupon = event.coupon
        // Events for a coupon that is already selected are ignored, so the list is not redrawn
        // needlessly.
        if (coupon.selected) {
            return
        }
        couponListAdapter.couponSelectChanged(coupon)
        couponListAdapter.notifyDataSetChanged()
    }

    companion object {
        const val KEY_QUERY_CODE = 1310
        const val KEY_INTENT_REQ = "intentRequestCode"
        const val KEY_RES_VALUES = "intentResultData"
        const val KEY_RES_COUPON_ID = "couponId"
        const val KEY_RES_COUPON_AMOUNT = "couponAmount"
        const val KEY_CHOOSE_COUPON = "chooseCoupon"
        const val KEY_COUPON_USE_TYPE = "couponUseType"//优惠券的选择类型
        const val KEY_COUPON_OWNER_ID = "couponOwnerId"
        const val KEY_COUPON_RECEIVE_TYPE = "receiveType"


        const val KEY_QUERY_TYPE = "queryType"
        const val KEY_SELECTED_COUPON = "selectedCoupon"
        /**
         * This is the same key the injector reads, so launching code must put the query JSON under
         * it.
         */
        const val KEY_QUERY_PARAMS = "queryRechargeCoupon"

        /**
         * These values are sent back under KEY_COUPON_USE_TYPE: "0" when a coupon is used, and "1"
         * when the id-0 choice is committed.
         */
        const val STATUS_USE_COUPON = "0"
        const val STATUS_NONE_USE_COUPON = "1"
    }
}
