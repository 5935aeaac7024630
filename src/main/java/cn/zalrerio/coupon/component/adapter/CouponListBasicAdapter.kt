/*
 * Shows a coupon list with an optional header. getItemViewType folds each coupon's own view type
 * into 1000 or 1001. onCreateViewHolder then inflates the header layout for 1000 and the basic
 * coupon row for everything else.
 */
package cn.zalrerio.coupon.component.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.holder.CouponBasicViewHolder
import cn.zalrerio.coupon.component.holder.CouponHeaderBasicViewHolder

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class CouponListBasicAdapter : CouponBaseAdapter() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CouponInfoVO> {
        return when (viewType) {
            // 1000: 头部
            1000 -> {
                CouponHeaderBasicViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.zalrerio_coupon_item_coupon_header, parent, false)
                )
            }
            else -> {
                CouponBasicViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.zalrerio_coupon_item_basic_coupon_layout, parent, false)
                )
            }
        }
    }

    /**
     * Collapsing to two values keeps the holder choice binary. A coupon reporting 1000 gets the
     * header holder, while coupons reporting 5 and 1001 both become 1001 and take the else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataSource[position].getItemViewType() != 1000) 1001
        else 1000
    }

}
