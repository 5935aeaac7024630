/*
 * Shows a blocking dialog that lists the coupons for the given items or store, and handles
 * claiming and using them. onCreate injects and parses the Intent extras before the first load,
 * because both the presenter request and every event filter depend on the resolved request source.
 * The presenter answers through the View callbacks, which either fill the adapter or switch the
 * StatusLayout wrapper to its empty or error state. ReceiveCouponEvent and UseCouponEvent arrive
 * over EventBus while the dialog is alive. They are acted on only when the coupon carries this
 * dialog's request source.
 */
package cn.zalrerio.coupon.component.basic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.RequestSourceEnum
import cn.zalrerio.coupon.component.adapter.CouponListBasicAdapter
import cn.zalrerio.coupon.component.contract.CommonCouponContract
import cn.zalrerio.coupon.component.presenter.CommonCouponPresenter
import cn.zalrerio.coupon.event.ReceiveCouponEvent
import cn.zalrerio.coupon.event.UseCouponEvent
import cn.zalrerio.coupon.list.CouponRequest
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.statistics.annotation.AutoTracePage
import com.yt.utils.JsonUtil
import com.yt.widgets.FixedHeightBlockingDialogActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 全部优惠券弹窗
 */
@AutoTracePage(areaExpose = true)
class CouponListBasicActivity : FixedHeightBlockingDialogActivity(), CommonCouponContract.View {

    companion object {
        const val BUNDLE_KEY_ITEM_ID_LIST = "itemIdList"
        const val BUNDLE_KEY_STORE_ID = "storeId"
        const val BUNDLE_KEY_REQUEST_SOURCE = "requestSource"
        const val BUNDLE_KEY_FROM = "from"
        const val BUNDLE_KEY_POINT = "point"

        private const val COUPON_REQUEST_KEY = "coupon_back_tab_index"
        private const val PATH_SUPPLIER_SHOP = "/SupplierShop"
    }

    /**
     * Exposed as a plain field that the args injector assigns from the itemIdList extra. It stays
     * null if the extra is absent.
     */
    @JvmField
    var itemIdList: List<Long>? = null
    private var storeId = 0L

    private val couponListAdapter: CouponListBasicAdapter by lazy {
        CouponListBasicAdapter()
    }

    private val presenter: CommonCouponPresenter by lazy {
        CommonCouponPresenter(this)
    }

    /**
     * Created on first use and wraps the coupon RecyclerView. Its retry action reruns initData
     * with the same parameters.
     */
    private val statusLayout: StatusLayout by lazy {
        val result = StatusLayout(this, findViewById<RecyclerView>(R.id.recycler_coupon_list), StatusLayout.TYPE_DEFAULT)
        result.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                initData()
            }
        })
        result
    }

    /**
     * 领券请求来源
     */
    private var requestSource: Int = -1

    /**
     * from and point are consulted only when no explicit requestSource was passed.
     */
    private var from: String = ""

    private var point: String = ""

    override fun provideLayoutId(): Int = R.layout.zalrerio_coupon_activity_coupon_list_basic_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注入参数
        Nav.inject(this)
        initView()
        // Must run before initData, because receiveCouponSourceFrom reads storeId, requestSource,
        // from and point.
        parseRequestParam(intent)
        initData()

        // The check avoids EventBus rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops coupon events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun initView() {
        findViewById<RecyclerView>(R.id.recycler_coupon_list).adapter = couponListAdapter
        findViewById<TextView>(R.id.title).text = "领取优惠券"

        findViewById<View>(R.id.close).setOnClickListener {
            finish()
        }
    }

    fun initData() {
        // A null itemIdList is sent as an empty list.
        presenter.loadCouponList(itemIdList.orEmpty(), storeId, receiveCouponSourceFrom())
    }

    override fun renderCouponList(data: List<CouponInfoVO>) {
        statusLayout.changeState(StatusLayout.STATE_INIT)
        couponListAdapter.setData(data)
        couponListAdapter.notifyDataSetChanged()
    }

    override fun fillMarketCouponIdList(couponIdList: List<Long>) {
        val receiveCouponSourceFrom = receiveCouponSourceFrom()
        // Traced only for the two item-detail sources. Example: ids [11, 12] with itemIdList [7,
        // 8] give coupon_id "11###12" and item_id 7. With no item ids, item_id is 0.
        if (receiveCouponSourceFrom == RequestSourceEnum.ITEM_SMALL_DETAIL.code || receiveCouponSourceFrom == RequestSourceEnum.ITEM_BIG_DETAIL.code) {
            val extendFieldsJO = JsonObject()
            extendFieldsJO.addProperty("coupon_id", couponIdList.joinToString("###"))
            extendFieldsJO.addProperty("item_id", itemIdList?.firstOrNull() ?: 0L)
            val extendFields = JsonUtil.objectToJson(extendFieldsJO)
            val eventTypePairs = DataPairs.getInstance()
            eventTypePairs.eventName("商详领券栏弹层点击")
            eventTypePairs.eventType("1")
            eventTypePairs.eventId("6.4.3.3.23")
            eventTypePairs.extendFields(extendFields)
            TraceService.onEvent(eventTypePairs)
        }
    }

    override fun setPresenter(presenter: CommonCouponContract.Presenter?) {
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

    // ！！！优惠券领取使用相关方法

    /**
     * 解析、记录请求参数、参数优先级：请求源type > 请求name
     */
    fun parseRequestParam(intent: Intent) {
        val bundle = intent.extras
        bundle?.let {
            storeId = it.getLong(BUNDLE_KEY_STORE_ID, 0)
            requestSource = it.getInt(BUNDLE_KEY_REQUEST_SOURCE, -1)
            // Missing keys keep the defaults: storeId 0, requestSource -1, and empty from and
            // point.
            from = it.getString(BUNDLE_KEY_FROM, "")
            point = it.getString(BUNDLE_KEY_POINT, "")
        }
    }

    override fun receiveCouponSourceFrom(): Int {
        // An explicit requestSource wins, and -1 means none was passed, so from and point decide.
        // Example: from "item" with point "detail" gives ITEM_SMALL_DETAIL when storeId is 5 and
        // ITEM_BIG_DETAIL when it is 0. Any unmatched pair gives -1.
        return if (requestSource != -1) {
            requestSource
        } else {
            when {
                from == "item" && point == "cart" -> {
                    RequestSourceEnum.CART_PLAT.code
                }
                from == "item" && point == "detail" -> {
                    if (storeId > 0) {
                        RequestSourceEnum.ITEM_SMALL_DETAIL.code
                    } else {
                        RequestSourceEnum.ITEM_BIG_DETAIL.code
                    }
                }
                from == "store" && point == "cart" -> {
                    RequestSourceEnum.CART_STORE.code
                }
                from == "store" && point == "store" -> {
                    RequestSourceEnum.STORE_INDEX.code
                }
                else -> {
                    -1
                }
            }
        }
    }

    @Subscribe
    fun onReceiveCouponEvent(event: ReceiveCouponEvent) {
        val coupon = event.coupon
        val sourceId = coupon.requestSource
        // Every registered subscriber receives each event, so events tagged with another request
        // source are ignored here.
        if (sourceId != receiveCouponSourceFrom()) {
            return
        }

        // Claims the coupon under this dialog's source, and redraws the list when the request's
        // callback runs.
        CouponRequest.receiveCoupon(receiveCouponSourceFrom(), coupon, this) {
            couponListAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onUseCouponEvent(event: UseCouponEvent) {
        val couponInfoVO = event.coupon
        val sourceId = couponInfoVO.requestSource
        if (sourceId != receiveCouponSourceFrom()) {
            return
        }

        val action: String? = couponInfoVO.linkUrl
        // Using a coupon without a link does nothing.
        if (!TextUtils.isEmpty(action)) {
            // If the dialog was opened from the store home page and the link's path is
            // /SupplierShop, it returns to its caller with 2 under coupon_back_tab_index instead
            // of navigating.
            val isBackCouponTab = from == "store" && point == "store"
            val storeLinkUrl = Uri.parse(action)
            if (isBackCouponTab && PATH_SUPPLIER_SHOP == storeLinkUrl.path) {
                val data = Intent()
                data.putExtra(COUPON_REQUEST_KEY, 2)
                setResultData(data)
            } else {
                Nav.from(this).to(action)
            }
        }
    }

    /**
     * 返回上个页面数据
     */
    fun setResultData(data: Intent) {
        // Sets RESULT_OK with the given extras and closes the dialog, so the caller receives them.
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
