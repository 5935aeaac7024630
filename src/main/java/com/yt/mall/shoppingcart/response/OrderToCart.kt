/*
 * Serializable cart type, defaulting to -1, with its cart item ids.
 */
package com.yt.mall.shoppingcart.response

import java.io.Serializable

class OrderToCart : Serializable {
    var cartType = -1
    var cartItemIds: List<Long>? = null
}
