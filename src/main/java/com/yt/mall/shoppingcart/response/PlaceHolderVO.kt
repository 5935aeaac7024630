/*
 * Fills one cart list slot with the placeholder item type and carries no data.
 */
package com.yt.mall.shoppingcart.response

import com.yt.mall.shoppingcart.general.nested.ShopCartStoreAdapter

/**
 * 用于占位一个item的位置
 * */
class PlaceHolderVO : IShopCartItem {

    override fun itemType(): Int {
        return ShopCartStoreAdapter.ITEM_TYPE_PLACE_HOLDER
    }
}
