/*
 * Same shape as the selectable order row, but with an OrderUnUsableCouponLayout as the main view.
 * The same CouponInfoVO feeds both that layout and the OrderAdditionalLayout.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.widget.OrderAdditionalLayout
import cn.zalrerio.coupon.widget.OrderUnUsableCouponLayout

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class OrderUnUsableViewHolder(view: View) : BaseViewHolder<CouponInfoVO>(view) {

    var couponLayout: OrderUnUsableCouponLayout? = null

    var additionalLayout: OrderAdditionalLayout? = null

    override fun initView() {
        couponLayout = itemView.findViewById(R.id.coupon_layout)
        additionalLayout = itemView.findViewById(R.id.order_additional_layout)
    }

    /**
     * This holder keeps no state of its own beyond the two view references.
     */
    override fun onBindData(coupon: CouponInfoVO) {
        couponLayout?.render(coupon)
        additionalLayout?.render(coupon)
    }
}
