/*
 * Three cart kinds, with ordinals 0 general, 1 bonded and 2 direct.
 */
package com.yt.mall.shoppingcart

enum class ShopCartType {
    GENERAL_CART, BONDED_CART, DIRECT_CART
}
