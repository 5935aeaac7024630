/*
 * Renders coupon previews whose layout is picked per item. Each coupon's tempKey becomes the view
 * type, and CouponFactory turns that type into a holder, so coupons with the same tempKey share
 * recycled holders.
 */
package cn.zalrerio.coupon.component.adapter

import android.view.ViewGroup

import cn.zalrerio.coupon.component.holder.MarketCouponViewHolder
import cn.zalrerio.coupon.component.template.CouponFactory

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class CouponPreviewAdapter : CouponBaseAdapter() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int
    ): BaseViewHolder<CouponInfoVO> {
        val holder = CouponFactory.getLayoutViewHolder(parent, type)
        // Only market-style holders have their outer margins cleared. Reassigning layoutParams
        // makes the view apply the zeroed margins on its next layout.
        if (holder is MarketCouponViewHolder) {
            holder.itemView.apply {
                val layoutParams = this.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.setMargins(0,0,0,0)
                    this.layoutParams = layoutParams
                }
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return dataSource[position].tempKey
    }

}
