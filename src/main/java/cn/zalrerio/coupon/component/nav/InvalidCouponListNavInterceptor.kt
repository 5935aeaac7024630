/*
 * A route interceptor for the invalid coupon list that triggers the coupon style sheet load and
 * then returns the base interceptor's default result.
 */
package cn.zalrerio.coupon.component.nav

import cn.zalrerio.coupon.list.CouponRequest

import com.zalrerio.nav.Request
import com.zalrerio.nav.SimpleInterceptor

class InvalidCouponListNavInterceptor: SimpleInterceptor() {

    override fun onInterceptBefore(request: Request): Boolean {
        CouponRequest.loadCouponStyleSheets()
        return super.onInterceptBefore(request)
    }

}
