/*
 * Base holder for a store block: a header with name, background image and a visit-store icon,
 * above a nested list of that store's coupons. initView finds the views, builds the nested list
 * with the subclass's adapter and wires the icon click; onBindData styles the header and gives the
 * store's items to that adapter. The bound store is kept as the icon's tag, which is how the click
 * listener finds where to navigate.
 */
package cn.zalrerio.coupon.component.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.adapter.CouponBaseAdapter
import cn.zalrerio.coupon.util.RenderUtil
import cn.zalrerio.vm.model.redpill.bind
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.StoreCouponVO
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView

/**
 * 单店、多店优惠券，基类
 */
abstract class BaseStoreViewHolder(view: View): BaseViewHolder<StoreCouponVO>(view) {

    var storeContainer: View? = null
    var iconVisitStore: IconTextView? = null
    var tvStoreName: TextView? = null
    var ivStoreHeader: ImageView? = null
    var recyclerStoreCoupon: RecyclerView? = null
    /**
     * Set only in initCouponList when the recycler is found; onBindData reads it, so initView must
     * have run and found the recycler first.
     */
    lateinit var couponListAdapter: CouponBaseAdapter

    private fun initCouponList() {
        recyclerStoreCoupon?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            couponListAdapter = initCouponContentAdapter()
            recycler.adapter = couponListAdapter
        }
    }

    override fun initView() {
        storeContainer = itemView.findViewById(R.id.ll_store_container)
        tvStoreName = itemView.findViewById(R.id.tv_store_name)
        iconVisitStore = itemView.findViewById(R.id.icon_visit_store)
        ivStoreHeader = itemView.findViewById(R.id.iv_store__header_bg)
        recyclerStoreCoupon = itemView.findViewById(R.id.recycler_store_coupon)
        initCouponList()

        iconVisitStore?.setOnClickListener {
            PluginAgent.onClick(it)
            // The store comes from the tag set in renderStoreHeader; without one the click does
            // nothing.
            val coupon = it.tag as? StoreCouponVO
            if (coupon != null) {
                val items = coupon.items
                // 预览券不跳转店铺
                if (items != null && items.isNotEmpty() && items[0].preview) {
                    return@setOnClickListener
                }
                // A null or empty link skips navigation.
                if (!TextUtils.isEmpty(coupon.linkUrl)) {
                    Nav.from(context).to(coupon.linkUrl)
                }
            }
        }
    }

    override fun onBindData(store: StoreCouponVO) {
        renderStoreHeader(store)
        couponListAdapter.setData(store.items)
        couponListAdapter.notifyDataSetChanged()
    }

    private fun renderStoreHeader(store: StoreCouponVO) {
        if (store.showStoreHeader()) {
            // With a render style, text colours and the background image come from it; without one
            // the header falls back to a white background.
            store.getStoreRenderStyle()?.let {
                RenderUtil.renderTextColor(tvStoreName, it.storeNameColor)
                RenderUtil.renderIconTextColor(iconVisitStore, it.iconColor)
                RenderUtil.clearBackground(ivStoreHeader)
                ImageLoader.loadStringRes(ivStoreHeader, it.backgroundImage)
            } ?: RenderUtil.renderWhiteBackground(ivStoreHeader)
            tvStoreName?.text = store.title
            iconVisitStore?.tag = store
            storeContainer?.visibility = View.VISIBLE
            store.redPill?.bind(iconVisitStore)
        } else {
            storeContainer?.visibility = View.GONE
        }

        // Runs even when the header is hidden, so the icon always gets the trace pairs, or null
        // when there is no red pill.
        store.redPill?.toPairs().let {
            TraceCarrier.bindDataPairs(iconVisitStore, it)
        }
    }

    /**
     * Supplies the adapter for the store's coupon rows; called from initCouponList only when the
     * recycler exists.
     */
    abstract fun initCouponContentAdapter(): CouponBaseAdapter
}
