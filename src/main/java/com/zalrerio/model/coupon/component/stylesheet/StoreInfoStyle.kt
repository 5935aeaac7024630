/*
 * Holds the store area's background image, store name color and icon color.
 */
package com.zalrerio.model.coupon.component.stylesheet

import java.io.Serializable

class StoreInfoStyle : Serializable {
    var backgroundImage: String? = null
    var storeNameColor: String? = null
    var iconColor: String? = null
}
