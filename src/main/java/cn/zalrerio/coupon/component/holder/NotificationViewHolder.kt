/*
 * Shows a dismissible notice for a StoreCouponVO. A tap on the close icon first writes true under
 * close_coupon_notification through SPUtil. Then, if a StoreCouponVO was bound into the icon's
 * tag, it posts a CloseNotificationEvent carrying that item.
 */
package cn.zalrerio.coupon.component.holder

import android.view.View

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.event.CloseNotificationEvent

import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.model.coupon.component.data.StoreCouponVO
import com.yt.util.Logs
import com.yt.utils.SPUtil

import org.greenrobot.eventbus.EventBus

class NotificationViewHolder(view: View) : BaseViewHolder<StoreCouponVO>(view) {

    private var btnClose: View? = null

    override fun initView() {
        btnClose = itemView.findViewById(R.id.icon_close_notification)
        btnClose?.setOnClickListener { v ->
            SPUtil.putBoolenToKey("close_coupon_notification", true)
            if (v.tag is StoreCouponVO) {
                val coupon = v.tag as StoreCouponVO
                EventBus.getDefault().post(CloseNotificationEvent(coupon))
            }
        }
    }

    override fun onBindData(coupon: StoreCouponVO) {
        btnClose?.tag = coupon
        // The same event name, type and id are attached to the close icon on every bind, whatever
        // the item.
        TraceCarrier.bindDataPairs(btnClose, DataPairs.getInstance().apply {
            this.eventName("关闭优惠卡说明")
            this.eventType("1")
            this.eventId("6.1.13.2.4")
        })
        Logs.e("NotificationViewHolder onBindData() data=$coupon")
    }
}
