/*
 * Builds a coupon card from a background image plus amount, content and extra sub-views, and
 * `render` fills all four from one `CouponInfoVO`. In `init`, the content view's extra-area toggle
 * listener is wired to the extra view. The two children therefore coordinate through this parent
 * rather than referencing each other. Until `render` runs, the children show only their layout
 * defaults.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender
import cn.zalrerio.coupon.listener.OnExtraAreaToggleListener
import cn.zalrerio.coupon.util.RenderUtil

import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.widgets.FixedRatioImageView

class OrderUnUsableCouponLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ICouponRender {

    var ivCouponBackground: FixedRatioImageView? = null
    var couponAmountLayout: CouponAmountLayout? = null
    var couponContentLayout: ExpiredCouponContentLayout? = null
    var couponExtraLayout: CouponExtraLayout? = null

    init {
        // With `attachToRoot` true, `root` is this layout itself, so each `findViewById` below
        // searches the freshly inflated children.
        val root = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_order_ununsable_coupon_layout, this, true)
        ivCouponBackground = root.findViewById(R.id.iv_coupon_bg)
        couponAmountLayout = root.findViewById(R.id.coupon_amount_layout)
        couponContentLayout = root.findViewById(R.id.coupon_content_layout)
        couponExtraLayout = root.findViewById(R.id.coupon_extra_layout)
        // Only the coupon is forwarded to the extra view; the `expand` flag it receives is dropped
        // here.
        couponContentLayout?.setOnExtraAreaToggleListener(object : OnExtraAreaToggleListener {
            override fun onToggleChanged(expand: Boolean, coupon: CouponInfoVO) {
                couponExtraLayout?.extraLayoutHiddenChanged(coupon)
            }
        })
    }

    /**
     * Each child call is null-safe, so a view id missing from the inflated layout simply skips
     * that part instead of failing the whole render.
     */
    override fun render(coupon: CouponInfoVO) {
        RenderUtil.loadImage(ivCouponBackground, coupon.getCouponBgRenderStyle()?.backgroundImage)
        couponAmountLayout?.render(coupon)
        couponContentLayout?.render(coupon)
        couponExtraLayout?.render(coupon)
    }
}
