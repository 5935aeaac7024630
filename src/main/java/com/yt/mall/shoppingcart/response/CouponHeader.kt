/*
 * Marks the coupon header row by returning its adapter item type.
 */
package com.yt.mall.shoppingcart.response

import com.yt.mall.shoppingcart.general.nested.ShopCartStoreAdapter

class CouponHeader : IShopCartItem {

    override fun itemType(): Int {
        return ShopCartStoreAdapter.ITEM_TYPE_COUPON_HEADER
    }
}
