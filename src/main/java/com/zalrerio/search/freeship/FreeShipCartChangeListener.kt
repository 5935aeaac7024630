/*
 * Callback that receives the SKU records after a free-shipping cart change.
 */
package com.zalrerio.search.freeship

import com.zalrerio.search.freeship.vo.GoodsSkuRecord

interface FreeShipCartChangeListener {

    fun onFreeShipCartChanged(skuRecord: List<GoodsSkuRecord>)

}
