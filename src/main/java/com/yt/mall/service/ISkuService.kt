/*
 * Declares SKU operations: refreshing SKU data with a success flag and message, adding to cart,
 * and showing an SKU; when it closes, Bridge.onSkuClosed receives a Result describing it.
 */
package com.yt.mall.service

import androidx.fragment.app.FragmentActivity

import com.google.gson.JsonObject
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuAddCartRespData
import com.zalrerio.model.detail.sku.SkuRespData

interface ISkuService {

    fun refresh(queryParams: JsonObject?, cb: (SkuRespData?, Boolean, msg: String?) -> Unit)
    fun addCart(activity: FragmentActivity, itemId: String, storeId: String?,
                sourceFrom: Sku.From, bridge: Bridge?)

    fun show(activity: FragmentActivity, sku: SkuRespData?, itemId: String, storeId: String?,
             action: Sku.Action, sourceFrom: Sku.From, bridge: Bridge?)

    interface Bridge {
        fun onSkuClosed(result: Result)
    }

    /**
     * Every field starts as null or false, so a receiver must handle fields that were never set.
     */
    class Result {
        var sku: SkuRespData? = null
        var action: Sku.Action? = null
        var addCartReq: SkuAddCartReqData? = null
        var addCartResp: SkuAddCartRespData? = null
        var singleSku: Boolean = false
    }
}
