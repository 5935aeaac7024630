/*
 * Renders one CouponInfoVO into two child views, a SelectableCouponLayout and an
 * OrderAdditionalLayout, both found once in initView.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.widget.OrderAdditionalLayout
import cn.zalrerio.coupon.widget.SelectableCouponLayout

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class OrderSelectableViewHolder(view: View) : BaseViewHolder<CouponInfoVO>(view) {

    var couponLayout: SelectableCouponLayout? = null

    var additionalLayout: OrderAdditionalLayout? = null

    override fun initView() {
        couponLayout = itemView.findViewById(R.id.coupon_layout)
        additionalLayout = itemView.findViewById(R.id.order_additional_layout)
    }

    override fun onBindData(coupon: CouponInfoVO) {
        // Each view is null-checked, so if either id is missing the other view is still rendered.
        couponLayout?.render(coupon)
        additionalLayout?.render(coupon)
    }
}
