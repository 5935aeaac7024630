/*
 * Backs the checkout coupon list, where one row may be the "don't use a coupon" entry. Rows whose
 * coupon reports view type 1000 get that entry's holder. All other rows get one holder kind,
 * chosen by unusableOrder. Selection lives in each coupon's selected flag: couponSelectChanged
 * writes it and getSelectedCoupon reads it back.
 */
package cn.zalrerio.coupon.component.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.holder.NonUseCouponViewHolder
import cn.zalrerio.coupon.component.holder.OrderSelectableViewHolder
import cn.zalrerio.coupon.component.holder.OrderUnUsableViewHolder

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 结算页优惠券列表适配器
 */
class OrderCouponListAdapter(private val unusableOrder: Boolean = false) :
    CouponBaseAdapter() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CouponInfoVO> {
        return when (viewType) {
            // 1000: 不使用优惠券
            1000 -> {
                NonUseCouponViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.zalrerio_coupon_item_recharge_center_not_use, parent, false)
                )
            }
            else -> {
                // unusableOrder is fixed at construction, so one adapter shows either only
                // unusable rows or only selectable rows, never a mix.
                if (unusableOrder) {
                    OrderUnUsableViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.zalrerio_coupon_item_order_unusable_layout, parent, false)
                    )
                } else {
                    OrderSelectableViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.zalrerio_coupon_item_order_selectable_layout, parent, false)
                    )
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataSource[position].getItemViewType() != 1000)
            1001
        else
            1000
    }

    /**
     * Scans the whole list and overwrites the result at each match, so if several coupons are
     * flagged the last one wins. If none is flagged it returns null.
     */
    fun getSelectedCoupon(): CouponInfoVO? {
        var selectedCoupon: CouponInfoVO? = null
        for (i in 0 until dataSource.size) {
            val itemCoupon = dataSource[i]
            if (itemCoupon.selected) {
                selectedCoupon = itemCoupon
            }
        }
        return selectedCoupon
    }

    /**
     * Marks every coupon whose couponOwnerId equals the chosen one and clears the rest. If the
     * chosen id matches nothing, every coupon ends up unselected. The list is not redrawn here.
     */
    fun couponSelectChanged(selectCoupon: CouponInfoVO) {
        for (itemCoupon in dataSource) {
            itemCoupon.selected = itemCoupon.couponOwnerId == selectCoupon.couponOwnerId
        }
    }

}
