/*
 * Identifies the store and supplier for an item, including a supplier URL.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class SkuStore : Serializable {
    var storeId: String? = null
    var supplierId: String? = null
    var supplierNo: String? = null
    var supplierUrl: String? = null
}
