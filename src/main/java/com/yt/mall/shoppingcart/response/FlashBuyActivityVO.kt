/*
 * Activity entry looked up by CartStoreVO, adding logistic fields to CartActivityVO.
 */
package com.yt.mall.shoppingcart.response

import java.io.Serializable

class FlashBuyActivityVO : CartActivityVO(), Serializable {
    var logisticDesc: String? = null
    var logisticPayType: Int? = 0
    var logisticFeeYuan: String? = null
}
