/*
 * Serializable wrapper holding the item list of one effectiveCartItemList entry.
 */
package com.zalrerio.search.freeship.vo

import java.io.Serializable

data class FreeShipStoreVO(
        var itemList: List<FreeShippingItemVO>
) : Serializable
