/*
 * Holds the market coupon area's background title and its color, plus the background, receive and
 * to-use images, all nullable.
 */
package com.zalrerio.model.coupon.component.stylesheet

import java.io.Serializable

class MarketCouponInfoStyle : Serializable {
    var backgroundTitle: String? = null
    var backgroundTitleColor: String? = null
    var backgroundImage: String? = null
    var receiveImage: String? = null
    var toUseImage: String? = null

}
