/*
 * Builds a selectable coupon card from a background image, an amount view and a
 * `SelectableCouponContentLayout`, and `render` passes the same coupon to each in turn. Selection
 * clicks are handled inside the content child, whose listener relies on the tag its own `render`
 * sets, so this card must be rendered before taps can select a coupon.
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

class SelectableCouponLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ICouponRender {

    var ivCouponBackground: FixedRatioImageView? = null
    var couponAmountLayout: CouponAmountLayout? = null
    var couponContentLayout: SelectableCouponContentLayout? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_trade_coupon_layout, this, true)
        ivCouponBackground = root.findViewById(R.id.iv_coupon_bg)
        couponAmountLayout = root.findViewById(R.id.coupon_amount_layout)
        couponContentLayout = root.findViewById(R.id.coupon_content_layout)
    }

    /**
     * The background URL comes from the coupon's background render style, and a missing style
     * passes null to `loadImage`.
     */
    override fun render(coupon: CouponInfoVO) {
        RenderUtil.loadImage(ivCouponBackground, coupon.getCouponBgRenderStyle()?.backgroundImage)
        couponAmountLayout?.render(coupon)
        couponContentLayout?.render(coupon)
    }
}
