/*
 * Plain response holder: each region name comes with its own area id, all as nullable strings.
 */
package com.yt.mall.shoppingcart.response

/**
 * 购物车默认收货地址：店铺地址（mall.cart.getShopInfoInCart）。
 */
class ShopInfoInCartResp {
    var shopId: String? = null
    var province: String? = null
    var provinceAreaId: String? = null
    var city: String? = null
    var cityAreaId: String? = null
    var area: String? = null
    var areaId: String? = null
    var address: String? = null
}
