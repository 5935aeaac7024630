/*
 * Holds platform identifiers compared against the value stored by FavPlatform.init.
 */
package com.yt.favorites.midplatform

object Platform {
    const val MALL_APP = "mallapp"
}
