/*
 * Shows a free-shipping cart bar with a goods list that slides up over a fading mask, loads the
 * cart items for one activity and supplier, and sends quantity edits to the server. A caller first
 * calls update with an activity id and supplier id. refreshInternal then fetches the cart, keeps
 * the first group's items in mCachedData, renders the summary and refills the adapter. A count
 * change in the list reaches updatePurchaseQuantity, which saves the count and, on success, runs
 * refreshInternal again. From the second successful load on, merged per-item totals go to the
 * registered FreeShipCartChangeListener, and network callbacks are dropped once the view is
 * detached.
 */
package com.zalrerio.search.freeship

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.mall.widget.loading.hideLoadingKtx
import cn.zalrerio.ui.mall.widget.loading.showLoadingKtx
import cn.zalrerio.ui.widget.YTBaseItemDecoration
import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.toPairs

import com.google.gson.JsonArray
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.zalrerio.search.R
import com.zalrerio.search.freeship.recycler.FreeShippingActionListener
import com.zalrerio.search.freeship.recycler.FreeShippingListAdapter
import com.zalrerio.search.freeship.vo.FreeShipCartVO
import com.zalrerio.search.freeship.vo.FreeShipDetailVO
import com.zalrerio.search.freeship.vo.FreeShippingItemVO
import com.zalrerio.search.freeship.vo.GoodsSkuRecord
import com.yt.custom.view.IconTextView
import com.yt.custom.view.badgeview.QBadgeView
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.webview.PreloadUtil
import com.yt.utils.DisplayUtil
import com.yt.util.ToastUtils

class FreeShipDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        const val API = "1.0.0/zalrerio.buy.cart.queryFreeShipping"
        /**
         * Fetched by refreshInternal to get the cart items and the summary shown by render.
         */
        const val CART_DETAIL_API = "1.0.0/zalrerio.buy.cart.queryCartListAll"
        /**
         * Called by updatePurchaseQuantity to save one cart line's new count.
         */
        const val CART_UPDATE_COUNT_API = "1.0.0/zalrerio.buy.cart.updateSingle"

        /**
         * Sent as the activeType parameter of every cart detail request.
         */
        const val ACTIVE_TYPE_FREE_SHIP: Int = 5
        /**
         * The slide of the goods list and the fade of the mask share this duration, so both finish
         * together.
         */
        const val ANIMATION_INTERVAL: Long = 260L
    }

    /**
     * The most recently rendered summary; the go-to-cart click reads its cartIds.
     */
    private var bindData: FreeShipDetailVO? = null

    private var tvConditionPre: TextView? = null

    private var tvTotalCondition: TextView? = null

    private var tvFreeShipInfo: TextView? = null
    private var tvGoShopCart: TextView? = null
    private var goodsListContainer: LinearLayout? = null
    private var viewBackgroundMask: View? = null
    private var iconClose: View? = null
    private var mFreeShippingRecycler: RecyclerView? = null

    /**
     * Caps the goods list height. For example, a 2000px display with dip2px(49f) = 147 gives 1600
     * - 147 = 1453px, truncated to an Int.
     */
    private val maxHeight: Int by lazy {
        (DisplayUtil.getDisplayHeight() * 0.8f - DisplayUtil.dip2px(49f)).toInt()
    }


    /**
     * Created on first use in init; a count change is forwarded only when the item it came from is
     * non-null.
     */
    private val listAdapter by lazy {
        FreeShippingListAdapter(object : FreeShippingActionListener {
            override fun onSkuCountChanged(count: Int, originData: FreeShippingItemVO?) {
                originData?.let {
                    updatePurchaseQuantity(count, originData)
                }
            }
        })
    }

    private var iconOperation: IconTextView? = null
    private var operationContainer: FrameLayout? = null

    private var tvPreOrder: View? = null

    private var badgeView: QBadgeView? = null

    /**
     * Set by update and reused by updatePurchaseQuantity to reload; before update runs, a
     * successful count change triggers no reload.
     */
    private var mActiveId: Long? = null
    private var mSupplyId: String? = null

    /**
     * Items of the first effective cart group, or null when there is no group. render uses it to
     * enable the toggle icon, and findFreeShipCartItem and notifyFreeShipCartChanged read it.
     */
    private var mCachedData: List<FreeShippingItemVO>? = null

    private var mCartChangeListener: FreeShipCartChangeListener? = null

    /**
     * Counts successful loads only. While it is 0, update shows no loading overlay and the
     * listener is not notified, so a failed first load leaves the next load quiet too.
     */
    private var refreshCount: Int = 0

    /**
     * Checked first in every request callback so a response arriving after detach touches no
     * views. It is set true in init so that requests made before attach still apply.
     */
    private var viewValid: Boolean = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_free_ship_detail_view_layout, this, true)
        tvConditionPre = view.findViewById(R.id.tv_activity_pre_fix)
        tvTotalCondition = view.findViewById(R.id.tv_total_condition)
        tvFreeShipInfo = view.findViewById(R.id.tv_free_ship_info)
        tvGoShopCart = view.findViewById(R.id.tv_go_shop_cart)
        goodsListContainer = view.findViewById(R.id.ll_goods_list_container)
        viewBackgroundMask = view.findViewById(R.id.view_mask_bg)
        iconClose = view.findViewById(R.id.icon_close)
        mFreeShippingRecycler = view.findViewById(R.id.rv_free_sipping)
        mFreeShippingRecycler?.addItemDecoration(
            YTBaseItemDecoration(
                DividerItemDecoration.VERTICAL,
                Color.parseColor("#E8E8E8")
            )
        )
        // The adapter is attached after the divider, and its data stays empty until the first
        // successful refreshInternal.
        mFreeShippingRecycler?.adapter = listAdapter
        iconOperation = view.findViewById(R.id.icon_operation)
        operationContainer = view.findViewById(R.id.fl_operation)
        tvPreOrder = view.findViewById(R.id.tv_pre_order)
        // The badge sits on the top-end corner of the operation container and shows the goods
        // count set in render.
        badgeView = QBadgeView(context).apply {
            bindTarget(operationContainer)
            badgeGravity = (Gravity.TOP or Gravity.END)
            setBadgeTextSize(10f, true)
            setGravityOffset(2f, 4f, true)
        }
        goodsListContainer?.apply {
            // If the container has no layout params yet, new match-parent ones are made so the
            // fixed maxHeight can still be applied.
            val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.height = maxHeight
            layoutParams = params
        }
        tvGoShopCart?.setOnClickListener(this)
        tvPreOrder?.setOnClickListener(this)
        iconClose?.setOnClickListener(this)
        viewBackgroundMask?.setOnClickListener(this)
        iconOperation?.setOnClickListener(this)

        viewValid = true
        // The buttons stay disabled and the badge hidden until render has data to enable them.
        tvPreOrder?.isEnabled = false
        iconOperation?.isEnabled = false
        badgeView?.visibility = View.INVISIBLE
    }

    /**
     * With null data, the texts are cleared, ordering is disabled and the badge is hidden with
     * count 0. The toggle icon depends on mCachedData rather than data, so refreshInternal sets
     * the cache before calling this.
     */
    fun render(data: FreeShipDetailVO?) {
        bindData = data
        tvTotalCondition?.text = data?.getSpannedConditionText()
        tvFreeShipInfo?.text = data?.message
        tvPreOrder?.isEnabled = !data?.cartIds.isNullOrEmpty()
        iconOperation?.isEnabled = !mCachedData.isNullOrEmpty()
        // submitOrder reads the order data back from this tag.
        tvPreOrder?.tag = data
        val goodsNumCount = data?.num ?: 0
        badgeView?.visibility = if (goodsNumCount <= 0) View.INVISIBLE else View.VISIBLE
        badgeView?.badgeNumber = goodsNumCount
    }

    fun bindRedPill(redPill: RedPill?) {
        // Attaches tracking data pairs to the go-to-cart button so its clicks are reported with
        // them.
        TraceCarrier.bindDataPairs(tvGoShopCart, redPill?.toPairs())
    }

    fun bindStoreParams(storeId: String?) {
        // The store id is placed unescaped inside a JSON string, so a null id becomes the text
        // null in quotes.
        val extra = "{\"store_id\":\"$storeId\"}"
        // Each of the three buttons gets its own event name and id, and all of them share the
        // store extra.
        val pair1 = DataPairs.getInstance().apply {
            eventName("去购物车按钮")
            eventType("1")
            eventId("6.12.9.1.3")
            extendFields(extra)
        }
        TraceCarrier.bindDataPairs(tvGoShopCart, pair1)
        val pair2 = DataPairs.getInstance().apply {
            eventName("弹窗按钮")
            eventType("1")
            eventId("6.12.9.1.4")
            extendFields(extra)
        }
        TraceCarrier.bindDataPairs(iconOperation, pair2)
        val pair3 = DataPairs.getInstance().apply {
            eventName("立即购买")
            eventType("1")
            eventId("6.12.9.1.5")
            extendFields(extra)
        }
        TraceCarrier.bindDataPairs(tvPreOrder, pair3)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewValid = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewValid = false
    }

    override fun onClick(v: View?) {
        // The click is reported to the tracking agent before any action runs.
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.tv_go_shop_cart -> {
                // Cart ids become a JSON array such as [11,12], placed unencoded in the query;
                // with no data it is [].
                val array = JsonArray().apply {
                    bindData?.cartIds?.forEach { add(it) }
                }
                Nav.from(context).to("hipacapp://mall/ShopCart?sourceFrom=web&cartType=2&cartIds=${array}")
            }
            R.id.tv_pre_order -> {
                submitOrder()
            }
            R.id.icon_close, R.id.view_mask_bg -> {
                hidePopup()
            }
            R.id.icon_operation -> {
                // The toggle decides by the list's visibility, which hidePopup clears only when
                // its animation ends.
                if (isPopupShowing()) {
                    hidePopup()
                } else {
                    showPopup()
                }
            }
        }
    }

    /**
     * Slides the goods list down by its own height. The list is set GONE only in onAnimationEnd,
     * so isPopupShowing stays true during the 260ms slide.
     */
    private fun hidePopup() {
        val hideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f
        ).apply {
            duration = ANIMATION_INTERVAL
        }
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                goodsListContainer?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        goodsListContainer?.startAnimation(hideAnimation)

        viewBackgroundMask?.let {
            // Fades the mask from opaque to clear, then makes it GONE so it stops catching taps.
            ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).apply {
                val listener = object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        viewBackgroundMask?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                }
                addListener(listener)
                duration = ANIMATION_INTERVAL
                start()
            }
        }
    }

    /**
     * The list is made VISIBLE before its animation, so isPopupShowing is true at once. The scroll
     * to the top is posted so that it runs after layout.
     */
    fun showPopup() {
        goodsListContainer?.visibility = View.VISIBLE
        mFreeShippingRecycler?.post {
            mFreeShippingRecycler?.scrollToPosition(0)
        }
        // Starts one own height below the final position and slides up into place.
        val showAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f
        ).apply {
            duration = ANIMATION_INTERVAL
        }
        goodsListContainer?.startAnimation(showAnimation)
        // The mask must be visible before its alpha animation from 0 to 1 can be seen.
        viewBackgroundMask?.visibility = View.VISIBLE
        viewBackgroundMask?.let {
            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                duration = ANIMATION_INTERVAL
                start()
            }
        }
    }


    fun update(activeId: Long, supplyId: String) {
        mActiveId = activeId
        mSupplyId = supplyId
        // No overlay is shown before the first successful load. needLoading is passed as
        // hideLoading so that an overlay is hidden only when one was shown.
        val needLoading = refreshCount > 0
        if (needLoading) {
            (context as? AppCompatActivity)?.showLoadingKtx(true)
        }
        refreshInternal(activeId, supplyId, needLoading)
    }

    private fun refreshInternal(activeId: Long, supplyId: String, hideLoading: Boolean = false) {
        HopReq.createReq().api(CART_DETAIL_API)
            .addNonNullParam("activeType", ACTIVE_TYPE_FREE_SHIP)
            .addNonNullParam("activeId", activeId)
            .addNonNullParam("supplyId", supplyId)
            .addNonNullParam("cartScene", "hpcFreeShippingApp")
            .start(object : ReqCallback<FreeShipCartVO>() {
                override fun onSuccess(httpRes: HttpRes<FreeShipCartVO>?) {
                    if (!viewValid) {
                        return
                    }
                    val list = httpRes?.data?.effectiveCartItemList
                    // Only the first group is kept. With two groups, the items of the second are
                    // neither shown nor reported.
                    mCachedData = if (list.isNullOrEmpty()) null else list?.get(0)?.itemList
                    // The cache is set before render, so render enables the toggle icon from the
                    // new list.
                    render(httpRes?.data?.cartBizExtTO)
                    val activity = context as? AppCompatActivity
                    if (hideLoading) {
                        activity?.hideLoadingKtx()
                    }
                    listAdapter.setData(mCachedData)
                    listAdapter.notifyDataSetChanged()
                    // The check comes before the increment. The first success (count 0) does not
                    // notify and sets the count to 1, and every later success notifies.
                    if (refreshCount > 0) {
                        notifyFreeShipCartChanged()
                    }
                    refreshCount++
                }

                override fun onFailed(code: Int, msg: String?) {
                    if (!viewValid) {
                        return
                    }
                    // On failure, the cache, list and summary keep their previous values.
                    ToastUtils.showShortToast(msg)
                    val activity = context as? AppCompatActivity
                    if (hideLoading) {
                        activity?.hideLoadingKtx()
                    }
                }
            })
    }

    /**
     * The expected count is written to the item before the request and is not reset if the request
     * fails.
     */
    internal fun updatePurchaseQuantity(expectCount: Int, originData: FreeShippingItemVO) {
        originData.expectCount = expectCount
        val host = context as? AppCompatActivity
        // On success this overlay is hidden by the reload, which passes hideLoading = true; on
        // failure it is hidden here.
        host?.showLoadingKtx(false)
        HopReq.createReq().api(CART_UPDATE_COUNT_API)
            .addNonNullParam("id", originData.cartId)
            .addNonNullParam("itemCount", expectCount)
            .addNonNullParam("maxNum", originData.maxNum)
            .addNonNullParam("minNum", originData.minNum)
            .addNonNullParam("cartUpdateScene", "appFreeShippingCart")
            .addNonNullParam("operatorScene", "updateCount")
            .start(object : ReqCallback<Any>() {
                override fun onSuccess(httpRes: HttpRes<Any>?) {
                    if (!viewValid) {
                        return
                    }
                    // The reload needs both ids stored by update.
                    mActiveId?.let { activeId ->
                        mSupplyId?.let { supplyId ->
                            refreshInternal(activeId, supplyId, true)
                        }
                    }
                }

                override fun onFailed(code: Int, msg: String?) {
                    if (!viewValid) {
                        return
                    }
                    host?.hideLoadingKtx()
                    ToastUtils.showShortToast(msg)
                }
            })
    }


    private fun submitOrder() {
        // Uses the data that render stored in the tag and returns without navigating when that
        // data is missing or has no cart ids.
        val freeShipVO = tvPreOrder?.tag as? FreeShipDetailVO
        val url = freeShipVO?.takeIf { !it.cartIds.isNullOrEmpty() }?.run {
            PreloadUtil.urlBuilder_mall_app_trade()
                .append("create-order.html")
                .append("?type=detail")
                .append("&pageCode=HPC_APP_FREE_SHIPPING_CART")
                .append("&cartList=${cartIds.orEmpty().joinToString(",")}")
                .toString()
        } ?: return
        // The whole trade URL is encoded so that it fits as a single link parameter.
        val link = "hipacapp://mall/Web?link=${Uri.encode(url)}"
        Nav.from(context).to(link)
    }

    private fun isPopupShowing(): Boolean {
        return goodsListContainer?.visibility == View.VISIBLE
    }

    fun setFreeShipCartChangeListener(listener: FreeShipCartChangeListener) {
        // Only one listener is kept, and a new one replaces the old.
        mCartChangeListener = listener
    }

    /**
     * Scans the cached items for the first one with this cart id and returns its (minNum, maxNum).
     * For example, an item with minNum 1 and maxNum 20 gives (1, 20). Returns null when nothing is
     * cached or no item matches.
     */
    fun findFreeShipCartItem(cartId: Long): Pair<Int, Int>? {
        mCachedData?.forEach {
            if (it.cartId == cartId) {
                return Pair(it.minNum, it.maxNum)
            }
        }
        return null
    }

    /**
     * Entries are merged by itemId. For an example, two entries with itemId 7 and specCount 2 and
     * 3 give one record with both cart ids and totalCount 5. A null itemId groups under the null
     * key with itemId 0.
     */
    private fun notifyFreeShipCartChanged() {
        val itemList = mCachedData
        val records = HashMap<Long?, GoodsSkuRecord>()
        itemList?.forEach {
            val recordFound = records[it.itemId] ?: GoodsSkuRecord(
                itemId = it.itemId?.toLong() ?: 0L,
                cartIds = arrayListOf(),
                totalCount = 0
            )
            // For this goods type, cart ids and counts come from each SKU entry. A null SKU entry
            // adds no id and adds 0 to the total.
            if (it.isNoBatchGoodsType) {
                it.itemSkuList?.forEach { skuInfo ->
                    skuInfo?.cartId?.toLong()?.let { cartId ->
                        recordFound.cartIds.add(cartId)
                    }
                    recordFound.totalCount += skuInfo?.specCount ?: 0
                }
            } else {
                // Other items count once with their own cart id and specCount, and a null cart id
                // adds nothing to the list.
                it.cartId?.let { cartId ->
                    recordFound.cartIds.add(cartId)
                }
                recordFound.totalCount += it.specCount
            }
            // Putting the record back is what stores a record newly created for its key.
            records[it.itemId] = recordFound
        }
        val result = ArrayList<GoodsSkuRecord>()
        // The order of the result follows the hash map's keys, not the order of the cached list.
        records.keys.forEach {
            val record = records[it]
            if (record != null) {
                result.add(record)
            }
        }
        // Called with the merged records, which form an empty list when nothing is cached.
        mCartChangeListener?.onFreeShipCartChanged(result)
    }
}
