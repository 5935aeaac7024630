/*
 * Holds the denomination area's market tag image, tag text color and amount color, all nullable.
 */
package com.zalrerio.model.coupon.component.stylesheet

import java.io.Serializable

class CouponDenominationInfoStyle : Serializable {
    var marketTagImage: String? = null
    var marketTagTextColor: String? = null
    var amountColor: String? = null
}
