/*
 * Builds the view holder for the MARKET template by inflating the horizontal market coupon binding
 * and wrapping it in MarketCouponViewHolder. The viewType argument is ignored, and this provider
 * never returns null.
 */
package cn.zalrerio.coupon.component.template

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.zalrerio.coupon.component.holder.MarketCouponViewHolder
import cn.zalrerio.coupon.databinding.ZalrerioCouponItemMarketCouponHorizontalLayoutBinding

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class MarketCouponLayoutProvider : ICouponLayoutProvider<CouponInfoVO> {
    override fun provideViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO>? {
        // Passing false for attachToRoot uses the parent only for layout params and does not add
        // the view to it.
        return ZalrerioCouponItemMarketCouponHorizontalLayoutBinding.inflate(LayoutInflater.from(parent.context),parent,false).let {
            MarketCouponViewHolder(it)
        }
    }

}
