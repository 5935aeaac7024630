/*
 * Shows one plain coupon through a CouponLayout whose use button carries a fixed label, and binds
 * the coupon's red-pill trace pairs to that layout.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.widget.CouponLayout
import cn.zalrerio.vm.model.redpill.toPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 普通券
 */
class CouponBasicViewHolder(view: View) : BaseViewHolder<CouponInfoVO>(view) {

    var couponLayout: CouponLayout? = null

    override fun initView() {
        couponLayout = itemView.findViewById(R.id.coupon_layout)
        couponLayout?.setUseButtonText("可用商品")
    }

    override fun onBindData(data: CouponInfoVO) {
        couponLayout?.render(data)
        // The red pill's hash code string serves as the unique data ID; with no red pill, null is
        // passed to the trace binder.
        data.redPill?.toPairs()?.apply { dataUniqueId(data.redPill?.hashCode()?.toString()) }.let {
            TraceCarrier.bindDataPairs(couponLayout,it)
        }
    }
}
