/*
 * Base layout for coupon content cards. Its render helpers each take target views and a
 * CouponInfoVO, read couponContentInfo, and do nothing when it is null. They set text, color and
 * visibility for the tag, title, expiry date, quantity, use rule, postmark and expiry label. Rule
 * toggling flips coupon.ruleExpand, informs mToggleListener and redraws the rule text. The post
 * methods send coupon events on the default EventBus.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.coupon.event.ReceiveCouponEvent
import cn.zalrerio.coupon.event.SelectCouponEvent
import cn.zalrerio.coupon.event.UseCouponEvent
import cn.zalrerio.coupon.listener.OnExtraAreaToggleListener
import cn.zalrerio.coupon.util.RenderUtil
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.model.redpill.toPairs

import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.custom.view.IconTextView

import org.greenrobot.eventbus.EventBus

open class CouponContentBasicLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var mToggleListener: OnExtraAreaToggleListener? = null

    fun renderCouponTag(tagImage: ImageView?, tagTextView: YTRoundTextView?, coupon: CouponInfoVO) {
        coupon.couponContentInfo?.let {
            val tagRenderStyle = it.getCouponTagRenderStyle(coupon)
            if (tagRenderStyle != null) {
                // Types other than 1, 2 and 3 change no styling, but the tag text below is still
                // set.
                when(tagRenderStyle.type) {
                    //1:实色
                    1 -> {
                        tagImage?.visibility = View.GONE
                        // Solid tag: backgroundColor is passed in both color slots, followed by
                        // the text color.
                        RenderUtil.renderYtRoundTextViewColor(tagTextView, tagRenderStyle.backgroundColor, tagRenderStyle.backgroundColor, tagRenderStyle.textColor)
                    }
                    //2:空心
                    2 -> {
                        tagImage?.visibility = View.GONE
                        // Outline tag: borderColor with a TRANSPARENT fill.
                        RenderUtil.renderYtRoundTextViewColor(tagTextView, tagRenderStyle.borderColor, RenderUtil.TRANSPARENT, tagRenderStyle.textColor)
                    }
                    //3:图片
                    3 -> {
                        // With an empty image URL the image is hidden and the text color is left
                        // unchanged.
                        if (!TextUtils.isEmpty(tagRenderStyle.backgroundImage)) {
                            tagImage?.visibility = View.VISIBLE
                            RenderUtil.loadImage(tagImage, tagRenderStyle.backgroundImage)
                            val textColor = if (TextUtils.isEmpty(tagRenderStyle.textColor)) RenderUtil.BLACK_666666 else tagRenderStyle.textColor
                            RenderUtil.renderTextColor(tagTextView, textColor)
                        } else {
                            tagImage?.visibility = View.GONE
                        }
                    }
                }
            }

            // Set even when no tag style is returned.
            tagTextView?.text = it.couponTagStr
        }
    }

    fun renderCouponTitle(titleTextView: TextView?, descTextView: TextView?, coupon: CouponInfoVO) {
        coupon.couponContentInfo?.let {
            val renderStyle = it.getRenderStyle(coupon)
            if (renderStyle != null) {
                RenderUtil.renderTextColor(titleTextView, renderStyle.couponNameColor)
                RenderUtil.renderTextColor(descTextView, renderStyle.couponDescColor)
            }

            titleTextView?.text = it.couponName
            descTextView?.text = it.couponDesc
        }
    }

    fun renderExpiryDateText(dateTextView: IconTextView?, coupon: CouponInfoVO) {
        coupon.couponContentInfo?.let {
            if (it.showExpiryDate(coupon)) {
                dateTextView?.visibility = View.VISIBLE
                RenderUtil.renderIconTextColor(dateTextView, it.getExpiryDateTextColor(coupon))
                // Converts the hex string to the single character with that code point. The
                // character prefixes the date only when coupon.start is false.
                val oIcon = "e68e".toInt(16).toChar()
                dateTextView?.text = if (coupon.start) it.effectiveDate else "$oIcon " + it.effectiveDate
            } else {
                dateTextView?.visibility = View.GONE
            }
        }
    }

    fun renderQuantityText(quantityTextView: TextView?, coupon: CouponInfoVO) {
        coupon.couponContentInfo?.let {
            val renderStyle = it.getRenderStyle(coupon)
            // The color is applied before the visibility check, with BLACK_666666 used when the
            // style or its color is empty.
            val quantityStrColor = if (TextUtils.isEmpty(renderStyle?.quantityStrColor)) RenderUtil.BLACK_666666 else renderStyle?.quantityStrColor
            RenderUtil.renderTextColor(quantityTextView, quantityStrColor)
            if (it.showQuantityText(coupon)) {
                quantityTextView?.visibility = View.VISIBLE
                quantityTextView?.text = it.quantityStr

                // Overrides the visibility just set: a received-type coupon that has not started
                // hides the quantity.
                if (coupon.receivedCouponType() && !coupon.start) {
                    quantityTextView?.visibility = View.GONE
                }

            } else {
                quantityTextView?.visibility = View.GONE
            }
        }
    }

    fun renderUseRuleText(useRuleTextView: IconTextView?, coupon: CouponInfoVO) {
        coupon.couponContentInfo?.let {
            if (it.showUseRule(coupon)) {
                useRuleTextView?.visibility = View.VISIBLE
                RenderUtil.renderIconTextColor(useRuleTextView, it.getUseRuleTextColor(coupon))
                // The glyph depends on ruleExpand, and it is appended after the title only when
                // the rule is interactive.
                val ruleIcon = if (coupon.ruleExpand) "e670" else "e66f"
                val oRuleIcon = ruleIcon.toInt(16).toChar()
                useRuleTextView?.text = if (it.useRuleInteractive(coupon))
                    "${it.userRuleTitle} $oRuleIcon" else it.userRuleTitle
            } else {
                useRuleTextView?.visibility = View.GONE
            }

            // These steps run whether or not the rule text is shown. The view is enabled only when
            // extraInfo has content, and it carries the coupon as its tag.
            useRuleTextView?.isEnabled = !coupon.extraInfo.isNullOrEmpty()
            useRuleTextView?.tag = coupon
            // The useRuleRedPill pairs are bound to the view through TraceCarrier, and a null red
            // pill passes null.
            TraceCarrier.bindDataPairs(useRuleTextView, coupon.useRuleRedPill?.toPairs())
        }
    }

    fun renderPostMark(postMarkImage: ImageView?, coupon: CouponInfoVO) {
        coupon.couponContentInfo?.let {
            val postMarkUrl = it.getPostMarkUrl(coupon)
            // The postmark is shown only when getPostMarkUrl returns a non-empty URL; otherwise it
            // is hidden.
            if (!TextUtils.isEmpty(postMarkUrl)) {
                postMarkImage?.visibility = View.VISIBLE
                RenderUtil.loadImage(postMarkImage, postMarkUrl)
            } else {
                postMarkImage?.visibility = View.GONE
            }
        }
    }

    fun renderExpiryLabelImage(expiryLabelImage: ImageView?, coupon: CouponInfoVO) {
        coupon.couponContentInfo?.let {
            if (it.showExpiryLabelImage(coupon)) {
                val expiryLabelImageUrl = it.getExpiryLabelImageUrl(coupon)
                expiryLabelImage?.visibility = View.VISIBLE
                RenderUtil.loadImage(expiryLabelImage, expiryLabelImageUrl)
            } else {
                expiryLabelImage?.visibility = View.GONE
            }
        }
    }

    fun setOnExtraAreaToggleListener(listener: OnExtraAreaToggleListener) {
        this.mToggleListener = listener
    }

    fun notifyUseRuleToggleChanged(coupon: CouponInfoVO, tvCouponUseRule: IconTextView?) {
        // Preview coupons never toggle, so the listener is not called and the text is unchanged.
        if (coupon.preview) {
            return
        }

        val toggle = coupon.ruleExpand
        coupon.ruleExpand = toggle.not()
        // The listener receives the old expand state while coupon.ruleExpand already holds the new
        // one. For example, a collapsed rule (false) becomes true, and the listener gets false.
        mToggleListener?.onToggleChanged(toggle, coupon)
        // Re-renders so the appended glyph follows the new expand state.
        renderUseRuleText(tvCouponUseRule, coupon)
    }

    /**
     * Posts to the default EventBus, and handling is left to its subscribers.
     */
    fun postReceiveCouponEvent(coupon: CouponInfoVO) {
        EventBus.getDefault().post(ReceiveCouponEvent(coupon))
    }

    fun postUseCouponEvent(coupon: CouponInfoVO) {
        EventBus.getDefault().post(UseCouponEvent(coupon))
    }

    fun postSelectCouponEvent(coupon: CouponInfoVO) {
        EventBus.getDefault().post(SelectCouponEvent(coupon))
    }

    fun postPreviewReceiveCouponEvent(coupon: CouponInfoVO) {
        // Posts the same ReceiveCouponEvent type as postReceiveCouponEvent.
        EventBus.getDefault().post(ReceiveCouponEvent(coupon))
    }
}
