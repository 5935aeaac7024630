/*
 * Holds a coupon background image and its size; both sizes stay zero unless set.
 */
package com.zalrerio.model.coupon.component.stylesheet

import java.io.Serializable

class CouponBackgroundInfoStyle : Serializable {
    var backgroundImage: String? = null
    var backgroundImageWidth: Int = 0
    var backgroundImageHeight: Int = 0
}
