/*
 * Describes one logistics option with its name, value, display order and checked flag.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class SkuLogistic : Serializable {
    var checked: Boolean? = null
    var name: String? = null
    var showOrder: Int? = null
    var value: String? = null
}
