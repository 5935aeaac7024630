/*
 * Maps the coupon route paths to activity class names in a caller-supplied map. Four of these
 * paths also get interceptor entries in this package's interceptor register, which keys on the
 * same strings.
 */
package com.zalrerio.nav.generate.hipaccoupon;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipaccoupon$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> activities) {
        activities.put("/CouponReceiveTransition", "cn.zalrerio.coupon.transition.CouponReceiveTransitionActivity");
        activities.put("/CouponCenterInvalidList", "cn.zalrerio.coupon.component.center.CouponCenterInvalidListActivity");
        activities.put("/CouponCenterList", "cn.zalrerio.coupon.component.center.CouponCenterListActivity");
        // Renaming any path here means renaming the matching interceptor key too, or the two
        // registrations stop lining up.
        activities.put("/activity/couponList", "cn.zalrerio.coupon.component.basic.CouponListBasicActivity");
        activities.put("/RechargeCenterCouponList", "cn.zalrerio.coupon.component.recharge.RechargeCenterCouponListActivity2");
        activities.put("/CouponPreview", "cn.zalrerio.coupon.component.preview.CouponPreviewActivity");
    }
}
