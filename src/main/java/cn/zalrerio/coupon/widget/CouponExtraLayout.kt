/*
 * Rebuilds the list of coupon extra information rows on every render. Visibility is first synced
 * with the coupon's ruleExpand flag, then the old rows are cleared. After that, one
 * CouponExtraItemLayout is added per entry, with divider views between some of them.
 */
package cn.zalrerio.coupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.ICouponRender

import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 优惠券额外信息分组布局容器
 */
class CouponExtraLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ICouponRender {
    
    override fun render(coupon: CouponInfoVO) {
        extraLayoutHiddenChanged(coupon)
        val extraInfo = coupon.extraInfo
        // The old rows are removed before the empty check, so an empty or null list also clears
        // rows left from a previous render.
        removeAllViews()

        if (extraInfo.isNullOrEmpty()) {
            return
        }

        val inflater = LayoutInflater.from(context)

        val lastDataIndex: Int = extraInfo!!.size - 1
        
        // A null entry still adds a row, but that row is left unfilled.
        coupon.extraInfo?.mapIndexed { dataIndex, item ->
            addView(CouponExtraItemLayout(context).apply {
                item?.let { renderSelf(it) }
            })
            
            // 非第一项和最后一项需要显示 divider
            if (dataIndex != 0 && dataIndex != lastDataIndex) {
                addView(inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_extra_item_divider, this, false))
            }
        }
    }
    
    /**
     * 根据是否处于展开状态进行切换布局隐藏/显示
     */
    fun extraLayoutHiddenChanged(coupon: CouponInfoVO) {
        visibility = if (coupon.ruleExpand) {
            VISIBLE
        } else {
            GONE
        }
    }
}
