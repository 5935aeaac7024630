/*
 * A route interceptor for the coupon list page that starts loading the coupon style sheets, then
 * returns SimpleInterceptor's default decision about the request.
 */
package cn.zalrerio.coupon.component.nav

import cn.zalrerio.coupon.list.CouponRequest

import com.zalrerio.nav.Request
import com.zalrerio.nav.SimpleInterceptor

/**
 * 优惠券领券列表路由拦截器
 */
class CommonCouponListNavInterceptor: SimpleInterceptor() {

    override fun onInterceptBefore(request: Request): Boolean {
        // The call runs before the super call, so loading has started before the decision is
        // returned.
        CouponRequest.loadCouponStyleSheets()
        return super.onInterceptBefore(request)
    }

}
