/*
 * Holds one selectable SKU feature option along with its stock, price, picture and display text.
 * Equality uses only featureTypeStr, name, skuOutBizId and value, so two options that differ in
 * stock, price or status still compare equal.
 */
package com.zalrerio.model.detail.sku

import com.zalrerio.model.TypeValue
import java.io.Serializable

class SkuFeatureDetail : Serializable {
    var amount: Int? = null
    var calStock: Int? = null
    var detailStatus: Int? = null
    var disabled: Boolean? = null
    var featureTypeStr: String? = null
    var name: String? = null
    var picUrl: String? = null
    var realStock: Int? = null
    var skuOutBizId: String? = null
    var skuPrice: TypeValue? = null
    var skuSpecNum: Int? = null
    var stock: Int? = null
    var tip: String? = null
    var value: String? = null
    /**
     * Keep this in step with hashCode: a field added to or removed from one must be changed in the
     * other too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkuFeatureDetail) return false
        if (featureTypeStr != other.featureTypeStr) return false
        if (name != other.name) return false
        if (skuOutBizId != other.skuOutBizId) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode extension returns 0 for null, the same result as the explicit
        // ?: 0 used for skuOutBizId.
        var result = featureTypeStr.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (skuOutBizId?.hashCode() ?: 0)
        result = 31 * result + value.hashCode()
        return result
    }
}
