/*
 * Renders an expired coupon card with a background, the amount area and the expired content area.
 * It has no extra area and no toggle wiring. Child views are found once at construction and are
 * rendered in order on each call.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.util.RenderUtil
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.widgets.FixedRatioImageView

/**
 * 显示已失效的优惠券
 */
class ExpiredCouponLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ICouponRender {

    var ivCouponBackground: FixedRatioImageView? = null
    var couponAmountLayout: CouponAmountLayout? = null
    /**
     * The generic findViewById casts to this type, so the view at this id must be an
     * ExpiredCouponContentLayout or the cast fails.
     */
    var couponContentLayout: ExpiredCouponContentLayout? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_expired_coupon_layout, this, true)
        ivCouponBackground = rootView.findViewById(R.id.iv_coupon_bg)
        couponAmountLayout = rootView.findViewById(R.id.coupon_amount_layout)
        couponContentLayout = rootView.findViewById(R.id.coupon_content_layout)
    }

    override fun render(coupon: CouponInfoVO) {
        // Unlike CouponLayout, there is no empty check or white fallback here: the background URL,
        // even when null, goes straight to loadImage.
        RenderUtil.loadImage(ivCouponBackground, coupon.getCouponBgRenderStyle()?.backgroundImage)
        couponAmountLayout?.render(coupon)
        couponContentLayout?.render(coupon)
    }
}
