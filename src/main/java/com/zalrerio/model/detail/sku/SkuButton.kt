/*
 * State and text of a sku action button, with its countdown, link, red pill and recommendation,
 * plus a field-by-field copy.
 */
package com.zalrerio.model.detail.sku

import cn.zalrerio.vm.model.redpill.RedPill

import java.io.Serializable

class SkuButton : Serializable {

    var buttonStatus: Int? = null
    var color: Int? = null
    /**
     * The setter clamps negative values to 0 and keeps null as null, so -5 is stored as 0.
     */
    var downTime: Long? = null
        set(value) {
            field = if ((value ?: 0L) < 0L) 0L else value
        }
    var redPill: RedPill? = null
    var text: String? = null
    var tips: String? = null
    var type: Int? = null
    var url: String? = null
    var itemRecommend: SkuButtonRecommend? = null

    /**
     * Makes a shallow copy: redPill and itemRecommend are shared with the original, and downTime
     * passes through the clamping setter again.
     */
    fun copy(): SkuButton {
        val skuButton = SkuButton()
        skuButton.buttonStatus = buttonStatus
        skuButton.color = color
        skuButton.downTime = downTime
        skuButton.redPill = redPill
        skuButton.text = text
        skuButton.tips = tips
        skuButton.type = type
        skuButton.url = url
        skuButton.itemRecommend = itemRecommend
        return skuButton
    }

}
