/*
 * Contract for SKU panel sections: each fills itself from response data and writes its part into
 * refresh, add-to-cart and order requests. ReqException reports missing input.
 */
package cn.zalrerio.sku.components

import android.content.Context

import cn.zalrerio.sku.Event

import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData

interface SkuComponent {

    fun fillData(sku: SkuRespData?)

    @Throws(ReqException::class)
    fun refresh(reqData: SkuReqData)

    @Throws(ReqException::class)
    fun addCart(reqData: SkuAddCartReqData)

    @Throws(ReqException::class)
    fun order(reqData: SkuOrderReqData)

    class ReqException(msg: String) : Exception(msg)

    companion object {
        // Looks up Event by the context's toString and returns the SkuComponent it gives for that
        // key.
        fun notify(context: Context) : SkuComponent {
            return Event.get(context.toString()).notify(SkuComponent::class.java)
        }
    }
}
