/*
 * Describes one sku feature whose values may be a list of details, with a selected-stock total and
 * equality based on five fields.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class SkuFeature : Serializable {

    var id: String? = null
    var name: String? = null
    var type: String? = null

    //为 List<SkuFeatureDetail> 时可统计已选数量
    var values: Any? = null

    var skuPic: String? = null       //规格图片
    var featureType: String? = null  //规格集合面板类型
    var isSpu: Boolean? = null       //是否是spu特征
    var fieldStatus: Int? = null
    var skuFeatureOrder: Int? = null
    var needChecked: Boolean? = null  //是否必须规格

    /**
     * True only when type is exactly "num".
     */
    val isNum: Boolean
        get() = "num" == type

    /**
     * Adds calStock of each SkuFeatureDetail in a list-typed values, counting null and other
     * elements as 0; for example 1 and 2 give 3.
     */
    val selectedNum: Int
        get() {
            var num = 0
            (values as? List<*>)?.forEach { num += (it as? SkuFeatureDetail)?.calStock ?: 0 }
            return num
        }

    /**
     * Compares only featureType, id, name, type and values, so features differing only in picture,
     * order or flags are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkuFeature) return false
        if (featureType != other.featureType) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (values != other.values) return false
        return true
    }

    /**
     * Hashes the same five fields that equals compares, with null as 0, so equal features hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = featureType?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }

}
