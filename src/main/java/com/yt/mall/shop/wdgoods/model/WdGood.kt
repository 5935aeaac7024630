package com.yt.mall.shop.wdgoods.model

import java.io.Serializable

/**
 * One micro-shop goods row (c.item.searchOnSaleItemList4Sku / searchItemList4Sku): picture, name,
 * origin and type, sales, retail price with tax and income, tips, and the operation buttons.
 * isChecked is the list's own selection state.
 */
class WdGood : Serializable {
    var id: Long = 0
    var name: String? = null
    var pic: String? = null
    var itemPicMaskCode: String? = null
    var locality: String? = null
    var itemType: ItemType? = null
    var saleVolume: Int? = null
    var price: PriceValue? = null
    var tax: PriceValue? = null
    var noTaxIncome: PriceValue? = null
    var tips: String? = null
    var isRecommend: Boolean = false
    var canChangePrice: Boolean = false
    var buttonList: List<Button>? = null
    var isChecked: Boolean = false

    /** After a successful put-on (or take-off) sale the row offers the opposite button. */
    fun toggleOnSaleStatus(onSale: Boolean) {
        buttonList?.filter { it.type == 3 || it.type == 4 }?.forEach {
            it.type = if (onSale) 4 else 3
            it.text = if (onSale) "下架" else "上架"
        }
    }

    /** After a successful (un)recommend the row shows the mark and offers the opposite button. */
    fun toggleRecommendStatus(recommend: Boolean) {
        isRecommend = recommend
        buttonList?.filter { it.type == 5 || it.type == 6 }?.forEach {
            it.type = if (recommend) 6 else 5
            it.text = if (recommend) "取消推荐" else "推荐"
        }
    }

    class ItemType : Serializable {
        var name: String? = null
    }

    /** type "num" shows value as an amount; "text" shows value as it is. */
    class PriceValue : Serializable {
        var type: String? = null
        var value: String? = null
    }

    /** type 2 share, 3/4 on/off sale, 5/6 recommend/unrecommend, 7 change price; buttonStatus 1 enabled, 3 hidden, else greyed. */
    class Button : Serializable {
        var type: Int = 0
        var text: String? = null
        var buttonStatus: Int = 0
    }
}
