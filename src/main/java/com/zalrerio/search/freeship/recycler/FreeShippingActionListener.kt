/*
 * Receives a SKU's new count together with the item it belongs to.
 */
package com.zalrerio.search.freeship.recycler

import com.zalrerio.search.freeship.vo.FreeShippingItemVO

interface FreeShippingActionListener {

    fun onSkuCountChanged(newCount: Int, originData: FreeShippingItemVO?)

}
