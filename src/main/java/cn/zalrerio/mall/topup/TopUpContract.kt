/*
 * Pairs the top-up screen with its presenter: the screen asks for number attribution, SKU pricing,
 * coupon claiming and order placement, and the presenter answers through the View callbacks, one
 * per outcome, including separate failure callbacks for attribution and coupon claiming.
 */
package cn.zalrerio.mall.topup

import cn.zalrerio.mall.topup.model.MobileNumberSegmentTO
import cn.zalrerio.mall.topup.model.PlaceOrderForm
import cn.zalrerio.mall.topup.model.PlaceOrderFormResult
import cn.zalrerio.mall.topup.model.TopUpData

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class TopUpContract {

    interface Presenter : BasePresenter {

        fun getMobileInfo(mobile: String?)

        /**
         * TopUpBaseActivity passes the arguments in this order, with the number already stripped
         * of separators and the selected price and feature id last.
         */
        fun getTopUpSkuInfo(
            type: Int,
            rechargeNumber: String?,
            rechargeCode: String?,
            provinceId: String?,
            cityId: String?,
            areaId: String?,
            couponUseType: String?,
            couponId: String?,
            couponAmount: String?,
            couponOwnerId: String?,
            receiveType: String?,
            checkedValue: String?,
            featureValueId: String?
        )

        /**
         * withNextStep is the same flag couponOwnerIdReceived carries back on the view side.
         */
        fun autoTakeCoupon(couponIdStr: String?, withNextStep: Boolean)

        fun submit(form: PlaceOrderForm?)
    }

    interface View : BaseView<Presenter> {

        fun showMobileAttribution(info: MobileNumberSegmentTO?)

        fun showSearchMobileAttributionFailed()

        fun showTopUpSkuInfo(data: TopUpData?)

        fun showError()

        fun autoTakeCouponFailed()

        fun couponOwnerIdReceived(couponOwnerId: Long?, withNextStep: Boolean)

        fun submitResult(result: PlaceOrderFormResult?)

        fun forbiddenCoupon()
    }

}
