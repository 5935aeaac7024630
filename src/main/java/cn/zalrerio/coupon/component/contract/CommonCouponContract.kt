/*
 * Pairs a view and presenter for a plain coupon list: the presenter loads coupons for item IDs, a
 * store ID and a request source, and the view renders them.
 */
package cn.zalrerio.coupon.component.contract

import com.zalrerio.model.coupon.component.data.CouponInfoVO
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 普通券列表
 */
class CommonCouponContract {

    interface View : BaseView<Presenter> {
        fun renderCouponList(data: List<CouponInfoVO>)
        fun receiveCouponSourceFrom(): Int
        fun fillMarketCouponIdList(couponIdList: List<Long>)
    }

    interface Presenter : BasePresenter {
        fun loadCouponList(itemIdList: List<Long>, storeId: Long, requestSource: Int)
    }
}
