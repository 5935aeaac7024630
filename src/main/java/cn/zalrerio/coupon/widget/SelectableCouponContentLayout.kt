/*
 * Renders the text area of a selectable coupon: tag, title, description, expiry date, expiry label
 * and a check mark, mostly through render helpers inherited from `CouponContentBasicLayout`.
 * `render` stores the coupon as this view's tag and as the button container's tag. The click
 * listener set in `init` reads that tag back to post a select event, so clicks before the first
 * render post nothing. The use-rule and quantity views are hidden at construction and `render`
 * never touches them.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.util.RenderUtil
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.custom.view.IconTextView
import com.yt.utils.ResourceUtil

class SelectableCouponContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CouponContentBasicLayout(context, attrs, defStyleAttr), ICouponRender {

    var ivCouponTag: ImageView? = null
    var tvCouponTag: YTRoundTextView? = null
    var tvCouponTitle: TextView? = null
    var tvCouponDesc: TextView? = null
    var tvValidDate: IconTextView? = null
    var tvCouponUseRule: IconTextView? = null
    var tvQuantity: TextView? = null
    var ivCouponDue: ImageView? = null
    var iconChecked: IconTextView? = null
    var buttonContainer: RelativeLayout? = null

    init {
        // Attaching to this layout makes `root` the layout itself, so the lookups below find the
        // inflated children.
        val root = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_trade_coupon_content_layout, this, true)
        ivCouponTag = root.findViewById(R.id.iv_coupon_tag_bg)
        tvCouponTag = root.findViewById(R.id.tv_coupon_tag)
        tvCouponTitle = root.findViewById(R.id.tv_coupon_title)
        tvCouponDesc = root.findViewById(R.id.tv_coupon_desc)
        tvValidDate = root.findViewById(R.id.tv_valid_date)
        tvCouponUseRule = root.findViewById(R.id.tv_coupon_use_rule)
        tvQuantity = root.findViewById(R.id.tv_coupon_quantity)
        ivCouponDue = root.findViewById(R.id.iv_coupon_due)
        iconChecked = root.findViewById(R.id.icon_checked)
        buttonContainer = root.findViewById(R.id.rl_coupon_button_container)
        // Hidden once here; nothing in `render` makes these two views visible again.
        tvCouponUseRule?.visibility = View.GONE
        tvQuantity?.visibility = View.GONE
        // The listener covers the whole content area and identifies the coupon from the view's
        // tag, not from a captured field.
        setOnClickListener { v ->
            PluginAgent.onClick(v)
            // The safe cast yields null when the tag is unset or holds another type, so no select
            // event is posted.
            val info = v.tag as? CouponInfoVO
            if (info != null) {
                postSelectCouponEvent(info)
            }
        }
    }

    override fun render(coupon: CouponInfoVO) {
        renderCouponTag(ivCouponTag, tvCouponTag, coupon)
        renderCouponTitle(tvCouponTitle, tvCouponDesc, coupon)
        renderExpiryDateText(tvValidDate, coupon)
        renderExpiryLabelImage(ivCouponDue, coupon)
        renderCheckBox(iconChecked, coupon)
        // Both tags are reassigned on every render, so a reused view always refers to the coupon
        // it currently displays.
        buttonContainer?.tag = coupon
        tag = coupon
    }

    /**
     * The check mark shows a selected or unselected glyph string with a matching colour, chosen
     * solely from `coupon.selected`. Changing the selection is only reflected after another
     * `render`.
     */
    private fun renderCheckBox(iconChecked: IconTextView?, coupon: CouponInfoVO) {
        if (coupon.selected) {
            iconChecked?.text = ResourceUtil.getString(R.string.zalrerio_coupon_item_selected)
            RenderUtil.renderIconTextColor(iconChecked, "FA3246")
        } else {
            iconChecked?.text = ResourceUtil.getString(R.string.zalrerio_coupon_item_unselected)
            RenderUtil.renderIconTextColor(iconChecked, "D4D4D4")
        }
    }
}
