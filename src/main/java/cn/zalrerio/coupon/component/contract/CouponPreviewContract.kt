/*
 * Pairs a view and presenter for coupon preview: mock coupons are loaded per style ID, and a
 * preview image upload reports success plus an optional message.
 */
package cn.zalrerio.coupon.component.contract

import com.zalrerio.model.coupon.component.data.StoreCouponVO
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 优惠券预览
 */
class CouponPreviewContract {

    interface View : BaseView<Presenter> {
        fun renderCoupon(data: List<StoreCouponVO>)
        fun updatePreviewImageResult(success: Boolean, msg: String?)
    }

    interface Presenter : BasePresenter {
        fun loadCouponMockData(styleId: Long)
        fun updatePreviewImage(styleId: Long, previewImage: String)
    }
}
