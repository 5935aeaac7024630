/*
 * Keeps one process-wide platform setting in a lazily created singleton and hands out an IFavAPI;
 * the api getter builds a new FavApiImpl on every read.
 */
package com.yt.favorites.midplatform

class FavPlatform private constructor() {
    private var mPlatForm = Platform.MALL_APP
    companion object {
        @JvmStatic
        fun getInstance(): FavPlatform = SingletonHolder.holder
    }

    fun init(plat: String) {
        mPlatForm = plat
    }

    val api: IFavAPI get() {
        return if (mPlatForm == Platform.MALL_APP) {
            FavApiImpl()
        } else {
            FavApiImpl()
        }
    }

    private object SingletonHolder {
        val holder = FavPlatform()
    }
}
