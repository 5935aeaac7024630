/*
 * Row contract: each cart list row returns an adapter item-type constant.
 */
package com.yt.mall.shoppingcart.response

interface IShopCartItem {
    fun itemType(): Int
}
