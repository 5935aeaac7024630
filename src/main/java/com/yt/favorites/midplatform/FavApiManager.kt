/*
 * Holds the favorites endpoint path constants; each string is a version prefix and a method name
 * joined by a slash.
 */
package com.yt.favorites.midplatform

object FavApiManager {

    const val MALL_ADD_FAV = "1.0.0/zalrerio.mall.item.favorite.add"
    const val MALL_REMOVE_FAV = "1.0.0/zalrerio.mall.item.favorite.remove"
    const val MALL_FAV = "1.0.0/zalrerio.mall.item.favoriteItemList.app"
    const val MALL_OFTENBUY = "1.0.0/zalrerio.mall.item.regularItemList.app"

    const val MALL_OFTENBUY_2 = "1.0.1/zalrerio.mall.item.regularItemList.app"


}
