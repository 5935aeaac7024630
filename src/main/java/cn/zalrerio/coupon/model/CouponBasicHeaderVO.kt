/*
 * A coupon list item that carries a header title and an optional description. One factory gives
 * the available-coupons title with no description, and the other gives the received-coupons title
 * with a hint line.
 */
package cn.zalrerio.coupon.model

import com.zalrerio.model.coupon.component.data.CouponInfoVO

class CouponBasicHeaderVO(var title: String?, var desc: String?) :  CouponInfoVO() {

    override fun getItemViewType(): Int {
        // This is the same view type, 1000, that NonUseCouponVO returns.
        return 1000
    }

    companion object{
        @JvmStatic
        fun availableCoupon(): CouponBasicHeaderVO {
            return CouponBasicHeaderVO("可领取券", null)
        }

        @JvmStatic
        fun receivedCoupon(): CouponBasicHeaderVO {
            return CouponBasicHeaderVO("已领取券", "（以下是您账户里可用的优惠券）")
        }
    }
}
