/*
 * Request for adding one or more skus of an item to the cart, with its activity, scene and
 * supplier.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable
import java.util.ArrayList

class SkuAddCartReqData : Serializable {

    var itemId: String? = null
    var logisticType: String? = null
    var activeId: Int? = null
    var cartScene: String? = null
    var supplyId: String? = null
    var skuList: ArrayList<SkuAddCartBody> = ArrayList()

    /**
     * Sums itemCount over skuList, counting null as 0; for example counts 2, null and 3 give 5,
     * and an empty list gives 0.
     */
    fun getTotalNum(): Int {
        var total = 0
        skuList.forEach { total += (it.itemCount ?: 0) }
        return total
    }

}
