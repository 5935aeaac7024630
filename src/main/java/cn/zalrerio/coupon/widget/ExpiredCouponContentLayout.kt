/*
 * Reuses the regular coupon content layout for an expired coupon. The receive button, its
 * background, the use button and the quantity text are hidden once at construction. Render then
 * fills only the informational views.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 显示失效优惠券主要内容的子布局，其内容主要包括类型标签、优惠券主标题、副标题、过期时间等信息
 */
class ExpiredCouponContentLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CouponContentLayout(context, attrs, defStyleAttr) {

    init {
        ivReceiveButtonBg?.visibility = View.GONE
        tvReceiveButton?.visibility = View.GONE
        tvUseButton?.visibility = View.GONE
        tvQuantity?.visibility = View.GONE
    }

    /**
     * Does not call the parent's render, so the hidden button and quantity views are never filled
     * or shown again.
     */
    override fun render(coupon: CouponInfoVO) {
        renderCouponTag(ivCouponTag, tvCouponTag, coupon)
        renderCouponTitle(tvCouponTitle, tvCouponDesc, coupon)
        renderExpiryDateText(tvValidDate, coupon)
        renderUseRuleText(tvCouponUseRule, coupon)
        renderExpiryLabelImage(ivCouponDue, coupon)
        renderPostMark(ivPostMark, coupon)
    }
}
