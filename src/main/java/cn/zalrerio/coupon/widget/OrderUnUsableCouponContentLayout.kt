/*
 * Reuses the CouponContentLayout views for a coupon that cannot be used on an order. init hides
 * the post mark, the buttons and the quantity once. render fills only the tag, title, expiry date,
 * use rule and expiry label, and never changes those hidden views.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 订单侧不可用的优惠券-《卡片信息》（与未使用的比较，需要隐藏按钮）
 */
class OrderUnUsableCouponContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CouponContentLayout(context, attrs, defStyleAttr) {

    init {
        ivPostMark?.visibility = View.GONE
        ivReceiveButtonBg?.visibility = View.GONE
        tvReceiveButton?.visibility = View.GONE
        tvUseButton?.visibility = View.GONE
        tvQuantity?.visibility = View.GONE
    }

    /**
     * This override does not call the parent render, so the views hidden in init are not set
     * visible by this path.
     */
    override fun render(coupon: CouponInfoVO) {
        renderCouponTag(ivCouponTag, tvCouponTag, coupon)
        renderCouponTitle(tvCouponTitle, tvCouponDesc, coupon)
        renderExpiryDateText(tvValidDate, coupon)
        renderUseRuleText(tvCouponUseRule, coupon)
        renderExpiryLabelImage(ivCouponDue, coupon)
    }
}
