/*
 * Cart split into effective and invalid stores; CartStoreVO styles stores by invalid-list
 * position.
 */
package com.yt.mall.shoppingcart.response

import java.io.Serializable

class ShopCartVO : Serializable {
    var effectiveCartItemList: List<CartStoreVO>? = null
    var invalidCartItemList: List<CartStoreVO>? = null
    var count: Int? = 0
    var dataChange: Boolean? = false
    var maxCartId: Long? = null
}
