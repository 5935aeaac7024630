/*
 * Declares a single operation that clears the shopping cart cache.
 */
package com.yt.mall.service

interface IShoppingCartService {
    fun clearCache()
}
