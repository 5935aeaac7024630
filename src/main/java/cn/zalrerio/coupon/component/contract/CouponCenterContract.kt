/*
 * Pairs a view and presenter for a coupon-centre list, where a first page and each later appended
 * page are requested by page number, page size and use type.
 */
package cn.zalrerio.coupon.component.contract

import cn.zalrerio.coupon.component.TabType
import com.zalrerio.model.coupon.component.data.StoreCouponVO
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 券中心列表
 */
class CouponCenterContract {

    interface View : BaseView<Presenter> {
        /**
         * The list is nullable here, so implementations must handle null.
         */
        fun displayCouponList(data: List<StoreCouponVO>?)
        fun displayMoreCoupon(data: List<StoreCouponVO>?)
        fun getCouponListTabType() : TabType?
        fun refreshPage()
    }

    interface Presenter : BasePresenter {
        fun loadFirstPageData(pageNo: Int, pageSize: Int, useType: Int)
        fun loadMorePageData(pageNo: Int, pageSize: Int, useType: Int)
        fun loadAvailableCouponList()
    }
}
