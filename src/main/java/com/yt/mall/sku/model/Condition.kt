/*
 * Serializable filter condition with a list of Sort values. getCheckedValues returns a new list of
 * checked values, which is empty if values is null.
 */
package com.yt.mall.sku.model

import java.io.Serializable

class Condition : Serializable {
    var id: String? = null
    var name: String? = null
    var values: MutableList<Sort>? = null
    fun getCheckedValues(): MutableList<String> {
        return arrayListOf<String>().apply {
            values?.forEach {
                if (it != null && it.isChecked) {
                    add(it.value)
                }
            }
        }
    }
}
