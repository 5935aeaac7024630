/*
 * Renders one coupon card. It first picks either a background image or a white fallback, then
 * passes the same coupon to the amount, content and extra sub-layouts in that order. Child views
 * are looked up once at construction, and null-checked calls skip any that were not found. The
 * content layout's expand/collapse toggle is forwarded to the extra layout, so that area can
 * change its hidden state for the toggled coupon.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.listener.OnExtraAreaToggleListener
import cn.zalrerio.coupon.util.RenderUtil
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.widgets.FixedRatioImageView

/**
 * 优惠券渲染的主体布局，分为三个部分：左上角的优惠券金额布局、中间的优惠券内容布局以及最下方的额外内容布局
 */
class CouponLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ICouponRender {

    var ivCouponBackground: FixedRatioImageView? = null
    var couponAmountLayout: CouponAmountLayout? = null
    var couponContentLayout: CouponContentLayout? = null
    var couponExtraLayout: CouponExtraLayout? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_coupon_layout, this, true)
        ivCouponBackground = rootView.findViewById(R.id.iv_coupon_bg)
        couponAmountLayout = rootView.findViewById(R.id.coupon_amount_layout)
        couponContentLayout = rootView.findViewById(R.id.coupon_content_layout)
        couponExtraLayout = rootView.findViewById(R.id.coupon_extra_layout)

        // The listener ignores the expand flag and passes only the coupon on to the extra layout.
        couponContentLayout?.setOnExtraAreaToggleListener(object : OnExtraAreaToggleListener {
            override fun onToggleChanged(expand: Boolean, coupon: CouponInfoVO) {
                couponExtraLayout?.extraLayoutHiddenChanged(coupon)
            }
        })
    }

    override fun render(coupon: CouponInfoVO) {
        val style = coupon.getCouponBgRenderStyle()?.backgroundImage
        // TextUtils.isEmpty treats both null and "" as empty, so a missing image URL takes the
        // white background branch.
        if (!TextUtils.isEmpty(style)) {
            RenderUtil.clearBackground(ivCouponBackground)
            RenderUtil.loadImage(ivCouponBackground, style)
        } else {
            RenderUtil.renderWhiteBackground(ivCouponBackground)
        }

        couponAmountLayout?.render(coupon)
        couponContentLayout?.render(coupon)
        couponExtraLayout?.render(coupon)
    }

    /**
     * Changes only the use button text in the content layout; nothing else is re-rendered.
     */
    fun setUseButtonText(text: String?) {
        couponContentLayout?.renderUseButtonText(text)
    }
}
