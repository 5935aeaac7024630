/*
 * Fills an inflated amount block from a coupon's couponDenominationInfo: the amount, its
 * description, and a market tag made of an image plus text. render first decides tag visibility,
 * then applies colors from the render style, then sets the texts. The child views are looked up
 * once in init and reused on every render.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.util.RenderUtil

import com.zalrerio.model.coupon.component.data.CouponInfoVO

class CouponAmountLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), ICouponRender {
    var tvAmount: TextView? = null
    var tvTag: TextView? = null
    var ivTag: ImageView?= null
    var tvAmountDesc: TextView? = null

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.zalrerio_coupon_widget_coupon_amount_layout, this, true)

        tvAmount = view.findViewById(R.id.tv_coupon_amount)
        tvTag = view.findViewById(R.id.tv_coupon_market_tag)
        ivTag = view.findViewById(R.id.iv_coupon_market_tag)
        tvAmountDesc = view.findViewById(R.id.tv_coupon_amount_desc)
    }

    override fun render(coupon: CouponInfoVO) {
        val renderStyle = coupon.couponDenominationInfo?.getRenderStyle(coupon)
        val tagStr = coupon.couponDenominationInfo?.marketTagText

        // The tag pair is shown only when a style exists and both the tag image and the tag text
        // are non-empty. For example, an image with empty text hides both views.
        if (renderStyle == null || TextUtils.isEmpty(renderStyle.marketTagImage)
            || TextUtils.isEmpty(tagStr)
        ) {
            ivTag?.visibility = View.GONE
            tvTag?.visibility = View.GONE
        } else {
            ivTag?.visibility = View.VISIBLE
            tvTag?.visibility = View.VISIBLE
        }

        if (renderStyle != null) {
            // An empty amountColor falls back to BLACK_666666, and the amount and its description
            // share that one color.
            val amountColor = if (TextUtils.isEmpty(renderStyle.amountColor)) RenderUtil.BLACK_666666 else renderStyle.amountColor
            // This image load and text coloring run even when the tag is hidden, because only a
            // null style skips them.
            RenderUtil.loadImage(ivTag, renderStyle.marketTagImage)
            RenderUtil.renderTextColor(tvTag, renderStyle.marketTagTextColor)
            RenderUtil.renderTextColor(tvAmount,amountColor)
            RenderUtil.renderTextColor(tvAmountDesc, amountColor)
        }

        // Texts are set from the data even when the render style is null, so the colors from the
        // previous render stay in place.
        coupon.couponDenominationInfo?.let {
            tvTag?.text = it.marketTagText
            tvAmount?.text = it.getSpannedAmount()
            tvAmountDesc?.text = it.amountDesc
        }
    }
}
