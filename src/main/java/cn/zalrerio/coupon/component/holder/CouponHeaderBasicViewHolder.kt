/*
 * Fills a section header with a title and an optional tip, taken from the bound coupon only when
 * it is a CouponBasicHeaderVO.
 */
package cn.zalrerio.coupon.component.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.model.CouponBasicHeaderVO
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 普通券头部
 */
class CouponHeaderBasicViewHolder(itemView: View) : BaseViewHolder<CouponInfoVO>(itemView) {

    private var tvCouponHeader: TextView? = null
    private var tvDesc: TextView? = null

    override fun initView() {
        tvCouponHeader = itemView.findViewById(R.id.tv_coupon_header)
        tvDesc = itemView.findViewById(R.id.tv_coupon_header_tip)
    }

    override fun onBindData(data: CouponInfoVO) {
        // Any other CouponInfoVO makes the cast null, which clears both texts and hides the tip.
        val couponInfoVO = data as? CouponBasicHeaderVO
        tvCouponHeader?.text = couponInfoVO?.title
        tvDesc?.text = couponInfoVO?.desc
        tvDesc?.visibility = if (TextUtils.isEmpty(couponInfoVO?.desc)) View.GONE else View.VISIBLE
    }
}
