/*
 * Binding-based holder that renders a SearchOwnedCouponVO through a SearchSimpleCouponLayout.
 */
package cn.zalrerio.coupon.component.holder

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.databinding.ZalrerioCouponItemSearchOwnedCouponLayoutBinding
import cn.zalrerio.coupon.widget.SearchSimpleCouponLayout

import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.model.coupon.component.data.SearchOwnedCouponVO

class SearchOwnedCouponViewHolder(binding: ZalrerioCouponItemSearchOwnedCouponLayoutBinding) : BindingViewHolder<SearchOwnedCouponVO, ZalrerioCouponItemSearchOwnedCouponLayoutBinding>(binding) {

    var couponLayout: SearchSimpleCouponLayout? = null

    override fun initView() {
        // The layout is looked up by id from itemView rather than read from the binding object, so
        // it is null when the id is absent.
        couponLayout = itemView.findViewById(R.id.coupon_layout)
    }

    override fun onBindData(coupon: SearchOwnedCouponVO) {
        couponLayout?.render(coupon)
    }
}
