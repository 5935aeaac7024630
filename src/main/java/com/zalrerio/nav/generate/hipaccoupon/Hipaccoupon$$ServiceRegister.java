/*
 * Adds one entry to a caller-supplied map, keyed by the coupon service interface name and valued
 * with its implementing class.
 */
package com.zalrerio.nav.generate.hipaccoupon;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Hipaccoupon$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> services) {
        services.put("com.yt.mall.service.ICouponService", "cn.zalrerio.coupon.list.CouponServiceImpl");
    }
}
