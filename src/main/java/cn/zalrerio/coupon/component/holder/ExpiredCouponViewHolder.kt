/*
 * Shows one expired coupon by finding an ExpiredCouponLayout in initView and passing each bound
 * coupon to its render method; if the layout is missing, binding does nothing.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.widget.ExpiredCouponLayout
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class ExpiredCouponViewHolder(view: View): BaseViewHolder<CouponInfoVO>(view) {

    var couponLayout: ExpiredCouponLayout? = null

    override fun initView() {
        couponLayout = itemView.findViewById(R.id.widget_coupon_layout)
    }

    override fun onBindData(coupon: CouponInfoVO) {
        couponLayout?.render(coupon)
    }
}
