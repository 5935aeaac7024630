/*
 * A CouponInfoVO subtype that adds nothing and keeps view type 1001.
 */
package com.zalrerio.model.coupon.component.data

class SearchOwnedCouponVO : CouponInfoVO()
