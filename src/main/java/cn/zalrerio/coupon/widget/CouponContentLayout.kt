/*
 * Renders one coupon card. The view references are looked up once during construction, and the
 * click listeners are attached right after that. render then fills the views from a CouponInfoVO
 * through the render helpers it calls. renderButton picks and styles a single action button and
 * stores the coupon in that button's tag. The click listeners read the tag back and do nothing
 * when it holds no CouponInfoVO.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.util.RenderUtil
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.model.redpill.toPairs

import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.custom.view.IconTextView

open class CouponContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CouponContentBasicLayout(context, attrs, defStyleAttr), ICouponRender {

    /**
     * These view references are filled once in init from the inflated layout. They stay nullable
     * because findViewById returns null for an ID that the layout lacks.
     */
    var ivCouponTag: ImageView? = null

    var tvCouponTag: YTRoundTextView? = null

    var tvCouponTitle: TextView? = null

    var tvCouponDesc: TextView? = null

    var tvValidDate: IconTextView? = null

    // 优惠券使用规则
    var tvCouponUseRule: IconTextView? = null

    // 限领数量
    var tvQuantity: TextView? = null

    var ivPostMark: ImageView? = null

    // 优惠券到期标识
    var ivCouponDue: ImageView? = null

    // 优惠券领取按钮背景图片
    var ivReceiveButtonBg: ImageView? = null

    // 优惠券立即领取按钮
    var tvReceiveButton: YTRoundTextView? = null

    // 立即使用按钮
    var tvUseButton: YTRoundTextView? = null

    init {
        // With attachToRoot set to true the layout's children are added to this view. The lookups
        // below therefore search this widget's own tree.
        val rootView = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_coupn_content_layout, this, true)

        ivCouponTag = rootView.findViewById(R.id.iv_coupon_tag_bg)
        tvCouponTag = rootView.findViewById(R.id.tv_coupon_tag)
        tvCouponTitle = rootView.findViewById(R.id.tv_coupon_title)
        tvCouponDesc = rootView.findViewById(R.id.tv_coupon_desc)
        tvValidDate = rootView.findViewById(R.id.tv_valid_date)
        tvCouponUseRule = rootView.findViewById(R.id.tv_coupon_use_rule)
        tvQuantity = rootView.findViewById(R.id.tv_coupon_quantity)
        ivPostMark = rootView.findViewById(R.id.iv_post_mark)
        ivCouponDue = rootView.findViewById(R.id.iv_coupon_due)
        ivReceiveButtonBg = rootView.findViewById(R.id.iv_receive_button_bg)
        tvReceiveButton = rootView.findViewById(R.id.tv_receive_button)
        tvUseButton = rootView.findViewById(R.id.tv_use_button)

        // This must run after the lookups above. Called earlier, every reference would still be
        // null and no listener would be attached.
        bindClick()
    }

    override fun render(coupon: CouponInfoVO) {
        // Invalid coupons lose their action buttons and quantity text. Every other part of the
        // card is rendered in both cases.
        if (coupon.couponCenterInvalidType()) {
            hideUnnecessaryElement()
        } else {
            renderQuantityText(tvQuantity, coupon)
            renderButton(coupon)
        }

        renderCouponTag(ivCouponTag, tvCouponTag, coupon)
        renderCouponTitle(tvCouponTitle, tvCouponDesc, coupon)
        renderExpiryDateText(tvValidDate, coupon)
        renderUseRuleText(tvCouponUseRule, coupon)
        renderExpiryLabelImage(ivCouponDue, coupon)
        renderPostMark(ivPostMark, coupon)
    }

    private fun hideUnnecessaryElement() {
        ivReceiveButtonBg?.visibility = View.GONE
        tvReceiveButton?.visibility = View.GONE
        tvUseButton?.visibility = View.GONE
        tvQuantity?.visibility = View.GONE
    }


    fun renderButton(coupon: CouponInfoVO) {
        // Without content info this hides the buttons and returns.
        val couponContentInfo = coupon.couponContentInfo ?: run {
            ivReceiveButtonBg?.visibility = View.GONE
            tvReceiveButton?.visibility = View.GONE
            tvUseButton?.visibility = View.GONE
            return
        }

        // The style is picked with the same two checks, in the same order, as the button below.
        // When both checks pass, the receive button and its style win.
        val buttonRenderStyle = when {
            couponContentInfo.showReceiveButton(coupon) -> {
                couponContentInfo.getReceiveButtonRenderStyle(coupon)
            }
            couponContentInfo.showToUseButton(coupon) -> {
                couponContentInfo.getUseButtonRenderStyle(coupon)
            }
            else -> {
                null
            }
        }

        // The data pairs come from redPill for the receive button and from redPillToUse for the
        // use button. They stay null when no button is shown.
        var dataPairs: DataPairs? = null
        val button = when {
            couponContentInfo.showReceiveButton(coupon) -> {
                tvReceiveButton?.visibility = View.VISIBLE
                tvUseButton?.visibility = View.GONE

                dataPairs = coupon.redPill?.toPairs()
                tvReceiveButton
            }
            couponContentInfo.showToUseButton(coupon) -> {
                tvReceiveButton?.visibility = View.GONE
                tvUseButton?.visibility = View.VISIBLE
                dataPairs = coupon.redPillToUse?.toPairs()
                tvUseButton

            }
            else -> {
                // 不显示按钮
                ivReceiveButtonBg?.visibility = View.GONE
                tvReceiveButton?.visibility = View.GONE
                tvUseButton?.visibility = View.GONE
                null
            }
        }
        // For style types other than 1, 2 and 3, and when no style was found, the button keeps
        // whatever colors it had before.
        if (buttonRenderStyle != null) {
            when (buttonRenderStyle.type) {
                1 -> {
                    // 纯色背景
                    ivReceiveButtonBg?.visibility = View.GONE
                    RenderUtil.renderYtRoundTextViewColor(
                        button,
                        buttonRenderStyle.backgroundColor,
                        buttonRenderStyle.backgroundColor,
                        buttonRenderStyle.textColor
                    )
                }
                2 -> {
                    // 描边
                    ivReceiveButtonBg?.visibility = View.GONE
                    // In outline mode the border color goes in the first color slot, and an empty
                    // string is passed as the second color.
                    RenderUtil.renderYtRoundTextViewColor(
                        button,
                        buttonRenderStyle.borderColor,
                        "",
                        buttonRenderStyle.textColor
                    )
                }
                3 -> {
                    // 背景图片
                    if (!TextUtils.isEmpty(buttonRenderStyle.backgroundImage)) {
                        ivReceiveButtonBg?.visibility = View.VISIBLE
                        RenderUtil.loadImage(ivReceiveButtonBg, buttonRenderStyle.backgroundImage)
                        RenderUtil.renderTextColor(button, buttonRenderStyle.textColor)
                    }
                }
            }
        }
        // The coupon is stored in the tag so the click listeners in bindClick can get it back
        // without holding a field.
        button?.tag = coupon
        // Area exposure is turned off on the pairs before they are bound. When no button is shown,
        // null is bound for both the view and the pairs.
        TraceCarrier.bindDataPairs(
            button,
            dataPairs?.apply { needAreaExpose(false) }
        )
    }


    private fun bindClick() {
        tvReceiveButton?.setOnClickListener {
            val coupon = it.tag as? CouponInfoVO
            coupon?.let {
                // For preview coupons both buttons post the preview receive event, even the use
                // button.
                if (coupon.preview) {
                    postPreviewReceiveCouponEvent(coupon)
                } else {
                    postReceiveCouponEvent(coupon)
                }
            }
        }
        tvUseButton?.setOnClickListener {
            val coupon = it.tag as? CouponInfoVO
            coupon?.let {
                if (coupon.preview) {
                    postPreviewReceiveCouponEvent(coupon)
                } else {
                    postUseCouponEvent(coupon)
                }
            }
        }

        // Unlike the buttons, this listener depends on a tag that is not set anywhere in this
        // class.
        tvCouponUseRule?.setOnClickListener {
            val coupon = it?.tag as? CouponInfoVO
            coupon?.let {
                notifyUseRuleToggleChanged(coupon, tvCouponUseRule)
            }
        }
    }

    /**
     * This can be called after render to replace the label of the use button.
     */
    fun renderUseButtonText(text: String?) {
        tvUseButton?.text = text
    }
}
