/*
 * Shows one coupon row in the search results by finding the SearchSimpleCouponLayout once and
 * handing each bound coupon to its render method.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.widget.SearchSimpleCouponLayout

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 搜索页优惠券列表
 */
class SearchOwnedTempHolder(view: View) : BaseViewHolder<CouponInfoVO>(view) {

    var couponLayout: SearchSimpleCouponLayout? = null

    override fun initView() {
        couponLayout = itemView.findViewById(R.id.coupon_layout)
    }

    override fun onBindData(coupon: CouponInfoVO) {
        // The null check skips rendering when initView found no view with that id.
        couponLayout?.render(coupon)
    }
}
