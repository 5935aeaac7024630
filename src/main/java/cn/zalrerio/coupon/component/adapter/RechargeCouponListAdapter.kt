/*
 * Backs the recharge-center coupon list. Coupons reporting view type 1000 become the "no coupon"
 * row, and all others become a selectable recharge row. Selection is kept in each coupon's
 * selected flag, written by couponSelectChanged and read by getSelectedCoupon.
 */
package cn.zalrerio.coupon.component.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.holder.NonUseCouponViewHolder
import cn.zalrerio.coupon.component.holder.RechargeCouponViewHolder

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class RechargeCouponListAdapter : CouponBaseAdapter() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int
    ): BaseViewHolder<CouponInfoVO> {

        return when (type) {
            // 1000: 不使用优惠券
            1000 -> {
                NonUseCouponViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.zalrerio_coupon_item_recharge_center_not_use, parent, false)
                )
            }
            else -> {
                RechargeCouponViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.zalrerio_coupon_item_recharge_center_selectable_layout, parent, false)
                )
            }
        }

    }

    /**
     * Any value other than 1000 maps to 1001, so a coupon reporting 3 still gets the recharge row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataSource[position].getItemViewType() != 1000)
            1001
        else
            1000
    }

    /**
     * Returns the last flagged coupon in list order, or null when none is flagged.
     */
    fun getSelectedCoupon(): CouponInfoVO? {
        var selectedCoupon: CouponInfoVO? = null
        for (i in 0 until dataSource.size) {
            val itemCoupon = this.dataSource[i]
            if (itemCoupon.selected) {
                selectedCoupon = itemCoupon
            }
        }
        return selectedCoupon
    }

    /**
     * Matches on couponId, where the checkout adapter matches on couponOwnerId, so two entries
     * sharing a couponId are both marked. An unmatched id clears every flag. No redraw happens
     * here.
     */
    fun couponSelectChanged(selectCoupon: CouponInfoVO) {
        for (itemCoupon in dataSource) {
            itemCoupon.selected = itemCoupon.couponId == selectCoupon.couponId
        }
    }
}
