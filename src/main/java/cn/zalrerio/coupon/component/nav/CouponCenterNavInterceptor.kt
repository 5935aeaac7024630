/*
 * Before the coupon center route proceeds, it triggers CouponRequest.loadCouponStyleSheets and
 * then keeps SimpleInterceptor's default result for the request.
 */
package cn.zalrerio.coupon.component.nav

import cn.zalrerio.coupon.list.CouponRequest

import com.zalrerio.nav.Request
import com.zalrerio.nav.SimpleInterceptor

/**
 * 优惠券中心路由拦截器
 */
class CouponCenterNavInterceptor : SimpleInterceptor() {

    override fun onInterceptBefore(request: Request): Boolean {
        CouponRequest.loadCouponStyleSheets()
        return super.onInterceptBefore(request)
    }
}
