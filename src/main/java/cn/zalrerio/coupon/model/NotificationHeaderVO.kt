/*
 * A StoreCouponVO that only changes its view type, to the notification header type.
 */
package cn.zalrerio.coupon.model

import com.zalrerio.model.coupon.component.data.StoreCouponVO

/**
 * 提示信息标题
 *
 */
class NotificationHeaderVO : StoreCouponVO() {

    override fun getItemViewType(): Int {
        return StoreCouponVO.VIEW_TYPE_NOTIFICATION_HEADER
    }

}
