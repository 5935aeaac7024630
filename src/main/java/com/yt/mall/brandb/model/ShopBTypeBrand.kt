/*
 * Adds a this-month GMV value, held as a string, to the fields inherited from BTypeBrand.
 */
package com.yt.mall.brandb.model

import java.io.Serializable

class ShopBTypeBrand : BTypeBrand(), Serializable {
    var thisMonthGmvStr: String? = null
}
