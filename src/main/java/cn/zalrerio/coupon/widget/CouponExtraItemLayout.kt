/*
 * Shows one title and content row of a coupon's extra information. The parent container fills it
 * through renderSelf, one item at a time. render, required by ICouponRender, leaves the views
 * untouched.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender

import com.zalrerio.model.coupon.component.data.CouponExtraInfoVO
import com.zalrerio.model.coupon.component.data.CouponInfoVO

class CouponExtraItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ICouponRender {
    
    var tvExtraTitle: TextView? = null
    
    var tvExtraContent: TextView? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.zalrerio_coupon_widget_coupon_extra_item_layout, this, true)

        tvExtraTitle = rootView.findViewById(R.id.tv_extra_title)
        tvExtraContent = rootView.findViewById(R.id.tv_extra_content)
    }
    
    /**
     * Null title or content values are passed straight through to the text views.
     */
    fun renderSelf(extraInfo: CouponExtraInfoVO) {
        tvExtraTitle?.text = extraInfo.title
        tvExtraContent?.text = extraInfo.content
    }
    
    /**
     * This is left empty on purpose. This row is driven only by its CouponExtraInfoVO through
     * renderSelf.
     */
    override fun render(coupon: CouponInfoVO) {

    }
}
