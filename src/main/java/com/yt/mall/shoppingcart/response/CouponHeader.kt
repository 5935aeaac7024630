package com.yt.mall.shoppingcart.response

/**
 * Type code 1000 keeps this apart from store and placeholder rows.
 */
class CouponHeader : IShopCartItem {

    override fun itemType(): Int {
        return 1000
    }
}
