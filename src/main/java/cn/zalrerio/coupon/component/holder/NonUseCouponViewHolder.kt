/*
 * Shows a row whose icon text and colour follow CouponInfoVO.selected, and reports taps as a
 * SelectCouponEvent on the default EventBus. The bound item is kept in itemView.tag, so the click
 * listener, set once, always posts the item bound most recently.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.event.SelectCouponEvent

import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.custom.view.IconTextView

import org.greenrobot.eventbus.EventBus

class NonUseCouponViewHolder(view: View) : BaseViewHolder<CouponInfoVO>(view) {

    private var iconSelected: IconTextView? = null

    override fun initView() {
        iconSelected = itemView.findViewById(R.id.iconNoUseCoupon)
        itemView.setOnClickListener { v ->
            if (itemView.tag is CouponInfoVO) {
                val coupon = itemView.tag as CouponInfoVO
                postSelectCouponEvent(coupon)
            }
        }
    }

    override fun onBindData(data: CouponInfoVO) {
        itemView.tag = data
        selectedButtonChanged(data)
    }

    private fun selectedButtonChanged(data: CouponInfoVO) {
        if (data.selected) {
            iconSelected?.text = this.context?.getString(R.string.zalrerio_coupon_item_selected)
            // Colours are ARGB literals; toInt keeps the bit pattern even though the Long is above
            // Int.MAX_VALUE.
            iconSelected?.setTextColor(0xFFFF3246.toInt())
        } else {
            iconSelected?.text = this.context?.getString(R.string.zalrerio_coupon_item_unselected)
            iconSelected?.setTextColor(0xFF9B9B9B.toInt())
        }
    }

    private fun postSelectCouponEvent(coupon: CouponInfoVO) {
        EventBus.getDefault().post(SelectCouponEvent(coupon))
    }
}
