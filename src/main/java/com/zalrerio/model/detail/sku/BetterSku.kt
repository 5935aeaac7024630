/*
 * Holds a recommended-feature payload for the sku panel plus two popup flags that are kept out of
 * serialization.
 */
package com.zalrerio.model.detail.sku

import java.io.Serializable

class BetterSku : Serializable {

    var betterFeatureList: List<SkuSelected>? = null
    var current: List<String>? = null
    var firstLineText: String? = null
    var recommend: List<String>? = null

    //弹框展示标识
    @Transient
    var show: Boolean = false

    //弹框  -- 保存原始操作行为
    @Transient
    var action: Sku.Action? = null

    /**
     * Overwrites all four data fields with the argument's values, so a null argument clears them,
     * while show and action stay untouched.
     */
    fun merge(betterSku: BetterSku?) {
        betterFeatureList = betterSku?.betterFeatureList
        current = betterSku?.current
        firstLineText = betterSku?.firstLineText
        recommend = betterSku?.recommend
    }

}
