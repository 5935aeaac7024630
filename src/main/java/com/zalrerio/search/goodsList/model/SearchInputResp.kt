/*
 * Pairs nullable hot keys with a nullable list of hot lists.
 */
package com.zalrerio.search.goodsList.model

data class SearchInputResp(
    val hotKeys: List<HotKey>?,
    val hotList: List<HotList>?
)
