/*
 * Renders the body of a market-side coupon card: a tag, a title with a description, and at most
 * one of two image buttons, receive or to-use, chosen from the coupon's content info. render fills
 * the tag and title through inherited helpers, then calls renderButton. renderButton stores the
 * coupon in the tag of the button it shows and binds tracking pairs to that button. onClick reads
 * the coupon back from the tag, so a click always acts on the coupon from the latest render, and
 * it reaches callers only after addCouponButtonClickListener has been called.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.listener.CouponButtonClickListener
import cn.zalrerio.coupon.util.RenderUtil
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.model.redpill.toPairs

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 市场侧优惠券-优惠券卡片：《卡片信息》
 */
class MarketCouponContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CouponContentBasicLayout(context, attrs, defStyleAttr), ICouponRender, View.OnClickListener {
    var ivCouponTag: ImageView? = null
    var tvCouponTag: YTRoundTextView? = null
    var tvCouponTitle: TextView? = null
    var tvCouponDesc: TextView? = null
    var ivReceiveButton: ImageView? = null
    var ivUseButton: ImageView? = null

    /**
     * The layout is inflated with attachToRoot set to true, so the found views are children of
     * this layout. Both buttons share this object as their click listener, and onClick tells them
     * apart by view id.
     */
    init {
        val contentView =
                LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_market_coupon_content_layout, this, true)

        ivCouponTag = contentView.findViewById(R.id.iv_coupon_tag_bg)
        tvCouponTag = contentView.findViewById(R.id.tv_coupon_tag)
        tvCouponTitle = contentView.findViewById(R.id.tv_coupon_title)
        tvCouponDesc = contentView.findViewById(R.id.tv_coupon_desc)
        ivReceiveButton = contentView.findViewById(R.id.iv_receive_button)
        ivUseButton = contentView.findViewById(R.id.iv_use_button)
        ivReceiveButton?.setOnClickListener(this)
        ivUseButton?.setOnClickListener(this)
    }

    override fun render(coupon: CouponInfoVO) {
        renderCouponTag(ivCouponTag, tvCouponTag, coupon)
        renderCouponTitle(tvCouponTitle, tvCouponDesc, coupon)
        renderButton(coupon)
    }

    /**
     * 渲染按钮样式
     */
    fun renderButton(coupon: CouponInfoVO) {
        // With no content info this hides both buttons and returns.
        val couponInfo = coupon.couponContentInfo ?: run {
            ivReceiveButton?.visibility = View.GONE
            ivUseButton?.visibility = View.GONE
            return
        }
        // The style may be null. In that case a null image reference is passed to loadImage for
        // whichever button is shown.
        val renderStyle = coupon.getMarketCouponRenderStyle()
        val dataPairs: DataPairs?
        val actionView: View?

        if (couponInfo.showReceiveButton(coupon)) {
            //优惠券领取
            ivReceiveButton?.visibility = View.VISIBLE
            ivUseButton?.visibility = View.GONE
            RenderUtil.loadImage(ivReceiveButton, renderStyle?.receiveImage)
            // Tracking pairs come from redPill for the receive button and from redPillToUse for
            // the use button.
            dataPairs = coupon.redPill?.toPairs()
            actionView = ivReceiveButton
        } else if (couponInfo.showToUseButton(coupon)) {
            ivReceiveButton?.visibility = View.GONE
            ivUseButton?.visibility = View.VISIBLE
            RenderUtil.loadImage(ivUseButton, renderStyle?.toUseImage)
            dataPairs = coupon.redPillToUse?.toPairs()
            actionView = ivUseButton
        } else {
            ivReceiveButton?.visibility = View.GONE
            ivUseButton?.visibility = View.GONE
            dataPairs = null
            actionView = null
        }
        // The tag is how onClick recovers the coupon. When neither button is shown, actionView is
        // null, so no view is tagged.
        actionView?.tag = coupon
        // needAreaExpose(false) is set on the pairs before they are bound. If the matching red
        // pill is null, null pairs are passed.
        TraceCarrier.bindDataPairs(actionView, dataPairs?.apply {
            needAreaExpose(false)
        })
    }

    /**
     * 注册优惠券按钮行为监听
     */
    fun addCouponButtonClickListener(li: CouponButtonClickListener) {
        mListener = li
    }

    /**
     * While this is null, clicks on non-preview coupons do nothing beyond the PluginAgent call.
     */
    private var mListener: CouponButtonClickListener? = null
    override fun onClick(v: View?) {
        // This is reported for every click, before the tag check and before the preview check.
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.iv_receive_button -> {
                // If the tag is not a CouponInfoVO, for example because no button was rendered
                // yet, the click is dropped silently.
                val coupon = v.tag as? CouponInfoVO ?: return
                // A preview coupon never reaches mListener. Only the inherited
                // postPreviewReceiveCouponEvent is called.
                if (coupon.preview) {
                    //预览模式：仅发送预览领券事件
                    postPreviewReceiveCouponEvent(coupon)
                    return
                }
                mListener?.onReceiveCouponAction(coupon)
            }
            R.id.iv_use_button -> {
                val coupon = v.tag as? CouponInfoVO ?: return
                if (coupon.preview) {
                    //预览模式：仅发送预览领券事件
                    postPreviewReceiveCouponEvent(coupon)
                    return
                }
                mListener?.onUseCouponAction(coupon)
            }
        }
    }
}
