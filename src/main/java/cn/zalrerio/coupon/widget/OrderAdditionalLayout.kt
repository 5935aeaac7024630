/*
 * Shows an order's extra-info text and an optional action text on an IconTextView. render hides
 * the whole view unless there is additional text or makeup text. It then fills both texts and,
 * when makeup text exists, stores the info object in the action view's tag. The click handler
 * reads that tag back and navigates to makeupLinkUrl only when that URL is non-empty. Tracking
 * pairs are bound on every render, whether or not there is info.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.vm.model.redpill.toPairs

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.zalrerio.model.coupon.component.data.OrderAdditionalInfoVO
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView

/**
 * 优惠券面板额外信息展示卡片
 */
class OrderAdditionalLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ICouponRender {
    var tvAdditionalInfo: TextView? = null
    var tvGoPurchase: IconTextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_order_additional_layout, this, true)
                .apply {
                    tvAdditionalInfo = findViewById(R.id.tv_additional_info)
                    tvGoPurchase = findViewById(R.id.tv_go_purchase)
                    tvGoPurchase?.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View) {
                            PluginAgent.onClick(v)
                            // If no info object is stored in the tag, the click does nothing
                            // beyond the PluginAgent call.
                            val additionalInfo = v.tag as? OrderAdditionalInfoVO ?: return
                            if (!TextUtils.isEmpty(additionalInfo.makeupLinkUrl)) {
                                Nav.from(context).to(additionalInfo.makeupLinkUrl)
                            }
                        }
                    })
                }
    }

    override fun render(coupon: CouponInfoVO) {
        val additionalInfo = coupon.orderAdditionalInfo
        if (additionalInfo == null) {
            visibility = View.GONE
        } else {
            // For example, if additionalText and makeupText are both empty, the view is gone. If
            // either one is non-empty, it is visible.
            visibility = if (TextUtils.isEmpty(additionalInfo.additionalText) && TextUtils.isEmpty(additionalInfo?.makeupText)) View.GONE else View.VISIBLE
            tvAdditionalInfo?.text = additionalInfo.additionalText
            if (!TextUtils.isEmpty(additionalInfo.makeupText)) {
                // The character is appended after a space, so makeupText "X" becomes "X", a space,
                // then this character. The IconTextView displays the result.
                val code = 0xe6a9.toChar()
                tvGoPurchase?.text = additionalInfo.makeupText + " " + code
                // The tag is set only on this path, and the click handler depends on it.
                tvGoPurchase?.tag = additionalInfo
            }
        }
        // This runs in both branches. When additionalInfo or its redPill is null, null pairs are
        // passed.
        TraceCarrier.bindDataPairs(tvGoPurchase, additionalInfo?.redPill?.toPairs())
    }
}
