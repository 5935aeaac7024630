/*
 * Renders a CouponInfoVO in a MarketCouponLayout and answers that layout's receive and use
 * buttons. Receiving calls CouponRequest.receiveCoupon with a callback that re-renders the layout.
 * Using opens the coupon's link when one is set.
 */
package cn.zalrerio.coupon.component.holder

import android.app.Activity

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.databinding.ZalrerioCouponItemMarketCouponHorizontalLayoutBinding
import cn.zalrerio.coupon.list.CouponRequest
import cn.zalrerio.coupon.listener.CouponButtonClickListener
import cn.zalrerio.coupon.widget.MarketCouponLayout
import cn.zalrerio.vm.model.redpill.toPairs

import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.nav.Nav
import com.yt.utils.RecyclerViews

class MarketCouponViewHolder(binding: ZalrerioCouponItemMarketCouponHorizontalLayoutBinding) : BindingViewHolder<CouponInfoVO, ZalrerioCouponItemMarketCouponHorizontalLayoutBinding>(binding) {

    var couponLayout: MarketCouponLayout? = null

    init {
        RecyclerViews.setFullSpan(itemView)
    }

    override fun initView() {
        couponLayout = itemView.findViewById(R.id.coupon_layout)
        couponLayout?.registryCouponButtonClickListener(object : CouponButtonClickListener {
            override fun onReceiveCouponAction(coupon: CouponInfoVO) {
                // Captures the coupon handed to the button callback, so the redraw shows that
                // object and not whatever is bound later.
                val refreshFunc: () -> Unit = {
                    couponLayout?.render(coupon)
                }
                // fall back to source 6 when the coupon has no request source
                val source = if (coupon.requestSource > 0) coupon.requestSource else 6
                // The cast gives null when the item context is not an Activity, and that null is
                // passed on.
                CouponRequest.receiveCoupon(source, coupon, itemView.context as? Activity, refreshFunc)
            }

            override fun onUseCouponAction(coupon: CouponInfoVO) {
                if (coupon.linkUrl.isNullOrEmpty()) return
                Nav.from(context).to(coupon.linkUrl)
            }
        })
    }

    override fun onBindData(coupon: CouponInfoVO) {
        couponLayout?.render(coupon)
        // The unique id is the hash of the redPill object as a string; with no redPill the pairs
        // stay null.
        val datapairs = coupon.redPill?.toPairs()?.apply {
            this.dataUniqueId(coupon.redPill?.hashCode()?.toString())
        }
        TraceCarrier.bindDataPairs(couponLayout, datapairs)
    }
}
