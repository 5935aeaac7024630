/*
 * Carries a per-SKU checked flag and calculated stock; it has no behavior.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class SkuLadderFormValue : Serializable {
    var calStock: Int? = null
    var checked: Boolean? = null
    var skuOutBizId: String? = null
}
