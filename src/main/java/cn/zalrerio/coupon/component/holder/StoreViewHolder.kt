/*
 * A store coupon row holder that differs from BaseStoreViewHolder only by supplying a
 * CouponCenterListBaseAdapter for its coupon content.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.component.adapter.CouponBaseAdapter
import cn.zalrerio.coupon.component.adapter.CouponCenterListBaseAdapter

/**
 *
 * 店铺优惠券
 * */
class StoreViewHolder(view: View) : BaseStoreViewHolder(view) {


    override fun initCouponContentAdapter(): CouponBaseAdapter {
        // Each call creates a new adapter instance.
        return CouponCenterListBaseAdapter()
    }

}
