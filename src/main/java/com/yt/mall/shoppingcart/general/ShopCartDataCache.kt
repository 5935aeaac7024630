/*
 * Process-wide singleton; volatile makes a write on one thread visible to others, and only
 * updateShopAddress or clearCache write it.
 */
package com.yt.mall.shoppingcart.general

import com.zalrerio.model.address.AddressBaseVo

/**
 * 购物车内存缓存：店铺收货地址，首次从店铺信息查询，退出登录时清空。
 */
object ShopCartDataCache {
    @Volatile
    var shopAddress: AddressBaseVo? = null
        private set

    fun updateShopAddress(address: AddressBaseVo?) {
        shopAddress = address
    }

    @JvmStatic
    fun clearCache() {
        shopAddress = null
    }
}
