package com.yt.mall.sku.model

import java.io.Serializable

/** One option of a filter condition: its label, the value sent back, and whether it starts checked. */
class Sort : Serializable {
    var name: String? = null
    var value: String = ""
    var isChecked: Boolean = false
}
