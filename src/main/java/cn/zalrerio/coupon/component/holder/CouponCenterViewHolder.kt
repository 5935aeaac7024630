/*
 * Shows a claimable coupon in a CouponLayout and, when the coupon asks for goods, a goods list
 * below it backed by this holder's own GoodsAdapter. Binding copies the goods, may append a "more"
 * placeholder, sets the list background and scrolls back to the start; red-pill trace pairs go on
 * the coupon layout.
 */
package cn.zalrerio.coupon.component.holder

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.adapter.GoodsAdapter
import cn.zalrerio.coupon.util.RenderUtil
import cn.zalrerio.coupon.widget.CouponLayout
import cn.zalrerio.vm.model.redpill.toPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponGoodsVO
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 可领取优惠券
 */
class CouponCenterViewHolder(view: View) : BaseViewHolder<CouponInfoVO>(view) {

    var couponLayout: CouponLayout? = null
    var goodsRecyclerView: RecyclerView? = null
    /**
     * Created with the holder and kept across binds; each bind replaces its data.
     */
    private val goodsAdapter = GoodsAdapter()

    private fun initGoodsList() {
        goodsRecyclerView?.let { recyclerView ->
            recyclerView.adapter = goodsAdapter
        }
    }

    override fun initView() {
        couponLayout = itemView.findViewById(R.id.widget_coupon_layout)
        goodsRecyclerView = itemView.findViewById(R.id.recycler_coupon_goods)
        initGoodsList()
    }

    override fun onBindData(coupon: CouponInfoVO) {
        couponLayout?.render(coupon)
        if (coupon.showGoods()) {
            // Copying into a new list means appending the placeholder never changes the coupon's
            // own list; null goods leave goodsList null.
            var goodsList = coupon.goodsInfo?.goodsList?.let {
                val arrayList = ArrayList<CouponGoodsVO>()
                arrayList.addAll(it)
                // Example: 8 goods give 9 entries, the last a placeholder with the more link and
                // red pill; 7 goods stay 7.
                if (it.size >= 8) {//8个及以上展示“更多”
                    arrayList.add(
                        CouponGoodsVO().apply {
                            placeHolderType = true
                            linkUrl = coupon.goodsInfo?.moreLinkUrl
                            redPill = coupon.goodsInfo?.viewMoreRedPill
                        }
                    )
                }
                arrayList
            }
            goodsRecyclerView?.visibility = View.VISIBLE

            val backgroundColor =
                coupon.goodsInfo?.getGoodsListStyle(coupon)?.backgroundColor.let {
                    if (TextUtils.isEmpty(it)) RenderUtil.PURE_WHITE else it
                }
            RenderUtil.renderBackgroundColor(goodsRecyclerView, backgroundColor)

            goodsAdapter.setData(goodsList)
            goodsAdapter.notifyDataSetChanged()
            // Posted so a reused row starts again at the first goods item once the new data is
            // laid out.
            goodsRecyclerView?.post {
                goodsRecyclerView?.scrollToPosition(0)
            }
        } else {
            goodsRecyclerView?.visibility = View.GONE
        }

        TraceCarrier.bindDataPairs(couponLayout,coupon.redPill?.toPairs()?.apply { dataUniqueId(coupon.redPill?.hashCode()?.toString()) })

    }
}
