/*
 * Implements the cart service by passing cache clearing to the shared ShopCartDataCache object.
 */
package com.yt.mall.shoppingcart

import com.yt.mall.service.IShoppingCartService
import com.yt.mall.shoppingcart.general.ShopCartDataCache

class ShoppingCartServiceImpl : IShoppingCartService {
    override fun clearCache() {
        ShopCartDataCache.clearCache()
    }
}
