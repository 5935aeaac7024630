/*
 * Declares the endpoint path strings a platform provides for favorites calls.
 */
package com.yt.favorites.midplatform

interface IFavAPI {
    fun addFavApi(): String

    fun removeFavApi(): String

    fun favApi(): String

    fun oftenBuyApi(): String
}
