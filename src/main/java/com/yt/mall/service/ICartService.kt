/*
 * Declares cart add and update calls that report through callbacks; only the update callback may
 * receive null.
 */
package com.yt.mall.service

import com.zalrerio.model.detail.sku.CartUpdateReqData
import com.zalrerio.model.detail.sku.CartUpdateRespData
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuAddCartRespData

interface ICartService {
    fun addCart(reqData: SkuAddCartReqData?, cb: (SkuAddCartRespData) -> Unit)
    fun updateCart(reqData: CartUpdateReqData?, cb: (CartUpdateRespData?) -> Unit)
}
