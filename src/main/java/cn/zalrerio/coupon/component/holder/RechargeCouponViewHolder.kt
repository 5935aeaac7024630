/*
 * Passes each bound CouponInfoVO straight to a SelectableCouponLayout looked up once in initView;
 * all drawing is left to that layout.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.widget.SelectableCouponLayout

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class RechargeCouponViewHolder(view: View) : BaseViewHolder<CouponInfoVO>(view) {

    var couponLayout: SelectableCouponLayout? = null

    override fun initView() {
        couponLayout = itemView.findViewById(R.id.coupon_layout)
    }

    override fun onBindData(data: CouponInfoVO) {
        // If the layout id is absent, binding does nothing.
        couponLayout?.render(data)
    }
}
