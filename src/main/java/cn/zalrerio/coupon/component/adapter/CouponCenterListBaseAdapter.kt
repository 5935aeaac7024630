/*
 * Chooses between two row styles for each coupon. getItemViewType asks the CouponInfoVO at that
 * position for couponCenterInvalidType(), and onCreateViewHolder maps TYPE_INVALID to the expired
 * holder and every other type to the holder with goods.
 */
package cn.zalrerio.coupon.component.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.holder.CouponCenterViewHolder
import cn.zalrerio.coupon.component.holder.ExpiredCouponViewHolder

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 券中心店铺内的优惠券列表：已使用、已过期的券用失效样式，其余券带可用商品
 */
class CouponCenterListBaseAdapter : CouponBaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponInfoVO> {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_INVALID) {
            ExpiredCouponViewHolder(inflater.inflate(R.layout.zalrerio_coupon_item_center_coupon_expired, parent, false))
        } else {
            CouponCenterViewHolder(inflater.inflate(R.layout.zalrerio_coupon_item_center_coupon_with_goods, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The style follows the coupon's current flag, so a coupon that turns invalid switches
        // layout once its row is notified.
        return if (dataSource[position].couponCenterInvalidType()) TYPE_INVALID else TYPE_COUPON
    }

    companion object {
        const val TYPE_COUPON = 0
        const val TYPE_INVALID = 1
    }
}
