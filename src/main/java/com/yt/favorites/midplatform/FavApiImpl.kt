/*
 * Supplies the favorites endpoint paths by returning the matching FavApiManager constant for each
 * IFavAPI method, holding no state.
 */
package com.yt.favorites.midplatform

class FavApiImpl: IFavAPI {
    override fun addFavApi(): String {
        return FavApiManager.MALL_ADD_FAV
    }

    override fun favApi(): String {
        return FavApiManager.MALL_FAV
    }

    override fun oftenBuyApi(): String {
        return FavApiManager.MALL_OFTENBUY
    }

    override fun removeFavApi(): String {
        return FavApiManager.MALL_REMOVE_FAV
    }

}
