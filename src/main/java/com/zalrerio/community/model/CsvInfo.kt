/*
 * Serializable data holder whose fields are all nullable and null until set: a flag and a time
 * string, a list of title/content rows, and one item with a picture, name, count and feature.
 */
package com.zalrerio.community.model

import java.io.Serializable

/**
 * 类描述：核销信息
 */
class CsvInfo : Serializable {
    var isCsv: Boolean? = null
    var csvTime: String? = null
    var details: List<Detail>? = null
    var item: Item? = null

    class Detail : Serializable {
        var title: String? = null
        var content: String? = null
    }

    class Item : Serializable {
        var pic: String? = null
        var itemName: String? = null
        var num: Int? = null
        var feature: String? = null
    }
}
