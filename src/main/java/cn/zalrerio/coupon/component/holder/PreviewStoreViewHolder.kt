/*
 * Reuses BaseStoreViewHolder and only swaps in CouponPreviewAdapter as the adapter for the coupon
 * content.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.component.adapter.CouponBaseAdapter
import cn.zalrerio.coupon.component.adapter.CouponPreviewAdapter

/**
 * 优惠卡预览
 */
class PreviewStoreViewHolder(view: View) : BaseStoreViewHolder(view) {

    override fun initCouponContentAdapter(): CouponBaseAdapter {
        return CouponPreviewAdapter()
    }
}
