/*
 * Serializable cart payload pairing extension details with the effective entries.
 */
package com.zalrerio.search.freeship.vo

import java.io.Serializable

data class FreeShipCartVO(
        var cartBizExtTO: FreeShipDetailVO? = null,
        var effectiveCartItemList: List<FreeShipStoreVO>? = null
) : Serializable
