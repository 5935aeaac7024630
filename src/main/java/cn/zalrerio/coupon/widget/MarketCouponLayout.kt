/*
 * Builds the full market coupon: an outer background image with a title, an inner coupon
 * background, and two child widgets for the amount and the card content. render reads two render
 * styles from the coupon to draw the backgrounds and the title, then passes the whole coupon to
 * the amount child and then the content child. Listener registration is forwarded to the content
 * child, because that is where the buttons live.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.listener.CouponButtonClickListener
import cn.zalrerio.coupon.util.RenderUtil

import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.widgets.CircleImageView
import com.yt.widgets.FixedRatioImageView

/**
 * 市场侧优惠券
 */
class MarketCouponLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ICouponRender {
    var ivMarketCouponBackground: CircleImageView? = null
    var tvMarketCouponTitle: TextView? = null
    var ivCouponBackground: FixedRatioImageView? = null
    var couponAmountLayout: CouponAmountLayout? = null
    var couponContentLayout: MarketCouponContentLayout? = null

    /**
     * Each lookup may yield null if the inflated layout lacks that id. Later ?. calls then skip
     * that view.
     */
    init {
        val marketCouponView =
            LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_market_coupon_layout, this, true)

        ivMarketCouponBackground = marketCouponView.findViewById(R.id.iv_market_coupon_bg)
        tvMarketCouponTitle = marketCouponView.findViewById(R.id.tv_market_coupon_title)
        ivCouponBackground = marketCouponView.findViewById(R.id.iv_coupon_bg)
        couponAmountLayout =   marketCouponView.findViewById(R.id.coupon_amount_layout)
        couponContentLayout = marketCouponView.findViewById(R.id.coupon_content_layout)
    }

    override fun render(coupon: CouponInfoVO) {
        // The market style drives the outer background and the title. The coupon background style
        // drives only the inner background.
        val marketRenderStyle = coupon.getMarketCouponRenderStyle()
        val couponBgRenderStyle = coupon.getCouponBgRenderStyle()

        RenderUtil.loadImage(ivMarketCouponBackground, marketRenderStyle?.backgroundImage)

        RenderUtil.loadImage(ivCouponBackground, couponBgRenderStyle?.backgroundImage)
        RenderUtil.renderTextColor(tvMarketCouponTitle, marketRenderStyle?.backgroundTitleColor)
        // The title text is assigned even when the style is null, which sets the text to null.
        tvMarketCouponTitle?.text = marketRenderStyle?.backgroundTitle

        couponAmountLayout?.render(coupon)
        couponContentLayout?.render(coupon)
    }

    /**
     * The listener is held only by the content child. If couponContentLayout is null, the listener
     * is dropped.
     */
    fun registryCouponButtonClickListener(li: CouponButtonClickListener) {
        couponContentLayout?.addCouponButtonClickListener(li)
    }
}
