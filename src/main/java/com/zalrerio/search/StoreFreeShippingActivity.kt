/*
 * Shows a store's free-shipping goods list on top of the shared search result screen, with a
 * detail panel that tracks cart totals for the promotion. Cart changes reported by the panel are
 * copied into each SearchItemVO's cartBaseInfo, and then the fragment is given the presenter's
 * list again. SKU dialog results and in-list quantity updates go through the cart service, and
 * then the panel is refreshed from the presenter's promotion info. The panel is looked up in
 * onCreate, before onStart reads its options and before the secret view is placed next to it.
 */
package com.zalrerio.search

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.zalrerio.secret.PaiSecretViewManager
import cn.zalrerio.secret.widget.SecretView
import com.zalrerio.ktx.click
import com.zalrerio.ktx.toLongSafe
import com.zalrerio.model.detail.sku.CartUpdateReqData
import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.nav.Nav
import com.zalrerio.search.R
import com.zalrerio.search.freeship.FreeShipCartChangeListener
import com.zalrerio.search.freeship.FreeShipDetailView
import com.zalrerio.search.freeship.vo.GoodsSkuRecord
import com.zalrerio.search.goodsList.fragment.SearchResultFragment
import com.zalrerio.search.goodsList.fragment.StoreFreeShippingFragment
import com.yt.mall.service.ICartService
import com.yt.mall.service.ISkuService
import com.yt.mall.statistics.RedpilParams
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.util.DensityUtil

@AutoTracePage(
    title = "店铺包邮商品列表页面",
    eventId = "6.12.9.0.0",
    areaExpose = true
)
class StoreFreeShippingActivity : SearchResultActivity(), ExtrasDataProvider, ISkuService.Bridge, FreeShipBridge {

    /**
     * Assigned only in onCreate, so every later use goes through a safe call.
     */
    private var freeShippingView: FreeShipDetailView? = null
    /**
     * Lazy, so the instance handed out by provideFragment is the same one that later receives
     * notifyData.
     */
    private val fragment by lazy { StoreFreeShippingFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.freeShippingBack).click { finish() }
        freeShippingView = findViewById(R.id.freeShippingDetailView)
        freeShippingView?.bindStoreParams(storeId)
        freeShippingView?.setFreeShipCartChangeListener(object : FreeShipCartChangeListener {
            override fun onFreeShipCartChanged(records: List<GoodsSkuRecord>) {
                val dataList = newPresenter?.builder?.dataList
                if (dataList.isNullOrEmpty()) return
                val items = dataList.filterIsInstance<SearchItemVO>()
                for (item in items) {
                    val cartBaseInfo = item.cartBaseInfo
                    // Ids are compared as text. An item with no matching record gets null counts
                    // and cart ids, which clears its old values.
                    val target = records.firstOrNull { TextUtils.equals("${item.id}", "${it.itemId}") }
                    cartBaseInfo?.totalSkuNum = target?.totalCount
                    cartBaseInfo?.cartIdList = target?.cartIds?.map { "$it" }?.toSet()
                }
                // The list is redrawn once, after every item's cart info has been overwritten.
                fragment.notifyData(dataList, newPresenter?.resultType())
            }
        })
        addPaiSecretView()
    }

    override fun onStart() {
        super.onStart()
        freeShippingView?.run {
            // The activity id comes from the first option whose code starts with "activity_", and
            // is -1 when there is no such option.
            val activityId = optionList?.firstOrNull { it?.optionCode?.startsWith("activity_") == true }
                    ?.optionValue?.toLongSafe() ?: -1
            // The supplier code comes from the first "supplier_" option, or is an empty string.
            val supplierCode = optionList?.firstOrNull { it?.optionCode?.startsWith("supplier_") == true }
                    ?.optionValue ?: ""
            update(activityId, supplierCode)
        }
    }

    override fun provideLayoutId(): Int = R.layout.activity_store_free_shipping

    override fun provideFragment(): SearchResultFragment = fragment

    override fun provideStatisticExtras(): RpPageExtra = RpPageExtra().apply {
        title = "店铺包邮商品列表页面"
        statisticsCode = "6.12.9.0.0"
        extendFields = RedpilParams.newParams()
                .add("store_id", storeId)
                .add("shop_visit_channel",intent?.getStringExtra("shopVisitChannel") ?: "")
                .toJson()
    }

    /**
     * A successful add refreshes the panel. A cannotAdd response sets each matching item's maxNum
     * to its current totalSkuNum, and then the list is redrawn.
     */
    override fun onSkuClosed(result: ISkuService.Result) {
        if (result.addCartResp?.success == true) {
            notifyBottom()
        }
        if (result.addCartResp?.cannotAdd == true) {
            val dataList = newPresenter?.builder?.dataList
            if (dataList != null) {
                val itemId = result.addCartReq?.itemId
                dataList.filterIsInstance<SearchItemVO>()
                        .filter { "${it.id}" == itemId }
                        .forEach { data ->
                            data.cartBaseInfo?.let {
                                it.maxNum = it.totalSkuNum
                            }
                        }
                // notify ui
                fragment.notifyData(dataList, newPresenter?.resultType())
            }
        }
    }

    private fun notifyBottom() {
        // Does nothing until the presenter has promotion info. A missing activity id becomes -1
        // and a missing supplier id becomes "".
        newPresenter?.promotionBaseInfo?.let {
            freeShippingView?.update(it.actId ?: -1, it.supplierId ?: "")
        }
    }

    override fun updateCart(data: SearchItemVO?, reqData: CartUpdateReqData) {
        // Requests without an item count are dropped before the loading indicator appears.
        if (data == null || reqData.itemCount == null) return
        val cartService = Nav.getService(ICartService::class.java) ?: return
        // If the panel knows this cart item, its pair overrides the request's limits: first is the
        // minimum and second is the maximum.
        freeShippingView?.findFreeShipCartItem(reqData.id.toLongSafe(0L))?.let {
            reqData.minNum = it.first
            reqData.maxNum = it.second
        }
        showLoading(false)
        // hideLoading runs on every callback, but the panel refreshes only when the result is
        // non-null.
        cartService.updateCart(reqData) {
            hideLoading()
            if (it != null) {
                notifyBottom()
            }
        }
    }

    override fun openCartDialog() {
        freeShippingView?.showPopup()
    }

    private fun addPaiSecretView() {
        // A tap requests the secret for the current promotion's supplier id, and does nothing
        // while promotion info is absent.
        var secretView = PaiSecretViewManager.createSecretView(this, object : SecretView.OnSecretViewClickListener {
            override fun onSecretViewClick() {
                newPresenter?.promotionBaseInfo?.let {
                    PaiSecretViewManager.requestPaiSecret(this@StoreFreeShippingActivity, mapOf(
                            "freeShippingSupplierId" to (it.supplierId ?: "")
                    ))
                }
            }
        })
        // 动态添加到freeShippingView的父布局中
        freeShippingView?.let {
            val parent: ViewGroup = it.parent as ViewGroup
            // Inserting at the panel's own index puts the new view just before it in child order.
            // The view is 63 by 30 dp, aligned to the end and 130 dp from the top.
            val index = parent.indexOfChild(it)
            val layoutParams = FrameLayout.LayoutParams(DensityUtil.dp2px(this, 63f), DensityUtil.dp2px(this, 30f))
            layoutParams.gravity = Gravity.END
            layoutParams.setMargins(0, DensityUtil.dp2px(this, 130f), 0, 0)
            secretView?.run {
                parent.addView(this, index, layoutParams)
            }
        }
    }
}
