/*
 * Shows a compact coupon header with name, tag, amount and effective date as plain text. `init`
 * inflates the layout and caches the four text views. `render` copies the content fields and the
 * denomination amount from a `CouponInfoVO`, then colours the tag according to the numeric type of
 * its render style.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.util.RenderUtil
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.model.coupon.component.data.CouponInfoVO

class SearchSimpleCouponLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ICouponRender {

    var tvCouponName: TextView? = null
    var tvCouponTag: YTRoundTextView? = null
    var tvAmount: TextView? = null
    var tvEffectiveDate: TextView? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_search_coupon_header_layout, this, true)
        tvCouponName = root.findViewById(R.id.tv_coupon_name)
        tvCouponTag = root.findViewById(R.id.tv_coupon_tag)
        tvAmount = root.findViewById(R.id.tv_amount_desc)
        tvEffectiveDate = root.findViewById(R.id.tv_effective_date)
    }

    override fun render(coupon: CouponInfoVO) {
        // If `couponContentInfo` is null, name, tag and date receive null text, which a `TextView`
        // shows as empty. The amount comes from a separate denomination object, so it can still
        // appear.
        val content = coupon.couponContentInfo
        tvCouponName?.text = content?.couponName
        tvCouponTag?.text = content?.couponTagStr
        tvEffectiveDate?.text = content?.effectiveDate
        tvAmount?.text = coupon.couponDenominationInfo?.amount

        // The tag style lookup takes the whole coupon, not just its content info.
        val tagRenderStyle = content?.getCouponTagRenderStyle(coupon)
        // A null style, or a type other than 1 or 2, leaves the tag's colours as they were, which
        // may be the colours from a previous coupon if this view is reused.
        tagRenderStyle?.apply {
            // 1: filled tag, 2: bordered tag with transparent fill
            when (type) {
                // `backgroundColor` is passed in both colour slots, so outline and fill match.
                1 -> RenderUtil.renderYtRoundTextViewColor(tvCouponTag, backgroundColor, backgroundColor, textColor)
                2 -> RenderUtil.renderYtRoundTextViewColor(tvCouponTag, borderColor, RenderUtil.TRANSPARENT, textColor)
            }
        }
    }
}
