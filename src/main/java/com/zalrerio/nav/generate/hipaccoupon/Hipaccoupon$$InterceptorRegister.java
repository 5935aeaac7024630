/*
 * Attaches one interceptor class name to each of four coupon routes in a two-level map: route
 * path, then Integer key, then class name. For each route it fetches the inner map or creates and
 * stores an empty HashMap, so entries other registers placed for the same path are kept.
 */
package com.zalrerio.nav.generate.hipaccoupon;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Hipaccoupon$$InterceptorRegister implements InterceptorRegister {
    @Override
    public void register(Map<String, Map<Integer, String>> interceptors) {
        Map<Integer, String> map;
        map = interceptors.get("/activity/couponList");
        // Get-or-create: without storing the new map in the outer map, the put below would land in
        // a map nobody can reach.
        if (map == null) {
            map = new HashMap<>();
            interceptors.put("/activity/couponList", map);
        }
        // Key 0 on a shared inner map replaces any class another register put there under 0.
        map.put(0, "cn.zalrerio.coupon.component.nav.CommonCouponListNavInterceptor");
        map = interceptors.get("/CouponCenterList");
        if (map == null) {
            map = new HashMap<>();
            interceptors.put("/CouponCenterList", map);
        }
        map.put(0, "cn.zalrerio.coupon.component.nav.CouponCenterNavInterceptor");
        map = interceptors.get("/CouponCenterInvalidList");
        if (map == null) {
            map = new HashMap<>();
            interceptors.put("/CouponCenterInvalidList", map);
        }
        map.put(0, "cn.zalrerio.coupon.component.nav.InvalidCouponListNavInterceptor");
        map = interceptors.get("/RechargeCenterCouponList");
        if (map == null) {
            map = new HashMap<>();
            interceptors.put("/RechargeCenterCouponList", map);
        }
        map.put(0, "cn.zalrerio.coupon.component.nav.RechargeCenterNavInterceptor");
    }
}
