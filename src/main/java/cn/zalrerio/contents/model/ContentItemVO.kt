/*
 * Serializable data holder for one product item attached to content, with its name, picture, style
 * and tag codes, stock and several price entries. The prices use the nested name/value classes,
 * and the subclass adds a type plus numeric sort and minimum prices.
 */
package cn.zalrerio.contents.model

import cn.zalrerio.vm.model.redpill.RedPill

import java.io.Serializable

class ContentItemVO() : Serializable {

    var cuePrice: ItemCommonFieldNameValueVO? = null
    var activeTag: String? = null
    var buttonText: String? = null
    var delivery: String? = null
    var id: Long? = null
    var itemPicMaskCode: Int? = null
    var itemStyle: Int? = null
    var itemTagCode: Int? = null
    var itemType: ItemFieldNameValueVO? = null
    var name: String? = null
    var orderStock: String? = null
    var pic: String? = null
    var price: ItemCommonFieldNameValueVO? = null
    var sort: Int? = null
    var taxPrice: ItemCommonFieldNameValueVO? = null
    var unitTaxPrice: ItemCommonFieldNameValueVO? = null
    /**
     * These two are declared val with null initial values, so Kotlin code cannot assign them after
     * construction.
     */
    val bizType: Int? = null
    val linkUrl: String? = null
    var hotLevel: String? = null
    var sampleTagFlag: Boolean? = null
    var redPill: RedPill? = null


    open class ItemFieldNameValueVO: Serializable {
        var name: String? = null
        var value: String? = null
        var formatValue: String? = null
    }


    /**
     * Adds numeric price fields to the base name/value pair. cuePrice, price, taxPrice and
     * unitTaxPrice use this type, while itemType uses the base class.
     */
    class ItemCommonFieldNameValueVO: ItemFieldNameValueVO(), Serializable {
        var type: String? = null
        var sortPrice: Double? = null
        var minPrice: Double? = null
    }
}
