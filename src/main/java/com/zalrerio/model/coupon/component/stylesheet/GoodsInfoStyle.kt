/*
 * Holds the goods area's background color, which stays null unless set.
 */
package com.zalrerio.model.coupon.component.stylesheet

import java.io.Serializable

class GoodsInfoStyle : Serializable {
    var backgroundColor: String? = null
}
