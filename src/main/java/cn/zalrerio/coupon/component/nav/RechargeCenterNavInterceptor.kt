/*
 * Before the coupon exchange route is handled, it calls CouponRequest.loadCouponStyleSheets and
 * then returns SimpleInterceptor's default interception result unchanged.
 */
package cn.zalrerio.coupon.component.nav

import cn.zalrerio.coupon.list.CouponRequest

import com.zalrerio.nav.Request
import com.zalrerio.nav.SimpleInterceptor

/**
 * 优惠券兑换页路由拦截器
 */
class RechargeCenterNavInterceptor : SimpleInterceptor() {

    override fun onInterceptBefore(request: Request): Boolean {
        CouponRequest.loadCouponStyleSheets()
        return super.onInterceptBefore(request)
    }
}
