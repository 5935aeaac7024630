/*
 * A fallback row for coupon items that match no known style. It inflates a placeholder layout and
 * binds nothing, so an unknown type still gets a row.
 */
package cn.zalrerio.coupon.component.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.zalrerio.coupon.R

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO

/**
 * 未匹配到任何类型样式，防止请求错误，导致页面崩溃
 */
class UndefinedViewHolder(view: View) : BaseViewHolder<CouponInfoVO>(view) {

    override fun initView() {

    }

    override fun onBindData(coupon: CouponInfoVO) {

    }

    companion object {
        fun emptyHolder(parent: ViewGroup): UndefinedViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself, while
            // passing parent still resolves the layout params.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zalrerio_coupon_item_undefined_layout, parent, false)
            return UndefinedViewHolder(view)
        }
    }

}
