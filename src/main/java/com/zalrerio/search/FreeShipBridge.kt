/*
 * Callback contract through which a search item can open the cart dialog or send a cart update
 * request.
 */
package com.zalrerio.search

import com.zalrerio.model.detail.sku.CartUpdateReqData
import com.zalrerio.model.search.SearchItemVO

interface FreeShipBridge {
    fun openCartDialog()
    fun updateCart(data: SearchItemVO?, reqData: CartUpdateReqData)
}
