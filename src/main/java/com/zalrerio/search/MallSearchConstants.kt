/*
 * Builds the fixed sort bar for search results: three radio-type filters for popularity, sales and
 * price, in that order, each wrapped in a SortFilter. Each option carries a click tracking
 * payload. Its event id and store_id field depend on whether a store id is given. Only popularity
 * starts checked, so it is the initial sort.
 */
package com.zalrerio.search

import cn.zalrerio.vm.model.redpill.newClickRedPill
import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.model.search.SortFilter
import com.yt.mall.statistics.RedpilParams

/**
 * @description 搜索相关静态数据
 *
 */
object MallSearchConstants {

    /**
     * Sort type codes sent as each option's optionValue; only the popularity code is visible
     * outside this object.
     */
    private const val SORT_TYPE_LATEST = 1
    const val SORT_TYPE_POPULARITY = 3
    private const val SORT_TYPE_SALES = 2
    private const val SORT_TYPE_PRICE = 4

    private fun sortPopularity(storeId: String? = null): SortFilter {
        val sort = SearchFilterVO()
        sort.filterCode = "android_native_sort_popularity"
        sort.filterName = "人气"
        sort.filterType = "radio"
        sort.checked = true
        sort.optionList = arrayListOf()
        val popularity = SearchFilterOptionVO()
        // The option code is the filter code with the sort type appended; for example,
        // android_native_sort_popularity plus 3 gives android_native_sort_popularity3.
        popularity.optionCode = sort.filterCode + SORT_TYPE_POPULARITY
        popularity.optionValue = (SORT_TYPE_POPULARITY).toString()
        popularity.optionChecked = true
        // A null or empty storeId picks the general search event id, and a non-empty one picks the
        // store page id; the same rule holds in the sales and price builders.
        val redpillEventId = if (storeId.isNullOrEmpty()) "6.4.2.4.1" else "6.12.8.1.1"
        popularity.redPill = newClickRedPill(redpillEventId, "人气按钮", RedpilParams.newParams().addStoreIdExtendField(storeId))
        sort.optionList.add(popularity)
        return SortFilter(sort)
    }

    private fun sortSales(storeId: String? = null): SortFilter {
        val sort = SearchFilterVO()
        sort.filterCode = "android_native_sort_sales"
        sort.filterName = "销量"
        sort.filterType = "radio"
        sort.checked = false
        sort.optionList = arrayListOf()
        val sales = SearchFilterOptionVO()
        sales.optionCode = sort.filterCode + SORT_TYPE_SALES
        sales.optionValue = (SORT_TYPE_SALES).toString()
        sales.optionChecked = false
        val redpillEventId = if (storeId.isNullOrEmpty()) "6.4.2.4.2" else "6.12.8.1.2"
        sales.redPill = newClickRedPill(redpillEventId, "销量按钮", RedpilParams.newParams().addStoreIdExtendField(storeId))
        sort.optionList.add(sales)
        return SortFilter(sort)
    }

    private fun sortPrice(storeId: String? = null): SortFilter {
        val sort = SearchFilterVO()
        sort.filterCode = "android_native_sort_price"
        sort.filterName = "价格"
        sort.filterType = "radio"
        sort.checked = false
        sort.optionList = arrayListOf()
        val ascPrice = SearchFilterOptionVO()
        // Both price options share optionValue 4, so the direction lives only in the optionCode
        // suffix (_asc_1 or _desc_-1) and in the price_sort tracking parameter.
        ascPrice.optionCode = sort.filterCode + "_asc_1"
        ascPrice.optionValue = SORT_TYPE_PRICE.toString()
        ascPrice.optionChecked = false
        val redpillEventId = if (storeId.isNullOrEmpty()) "6.4.2.4.5" else "6.12.8.1.3"
        ascPrice.redPill = newClickRedPill(redpillEventId, "价格排序", RedpilParams.newParams().add("price_sort", "asc").addStoreIdExtendField(storeId))
        sort.optionList.add(ascPrice)

        val descPrice = SearchFilterOptionVO()
        descPrice.optionCode = sort.filterCode + "_desc_-1"
        descPrice.optionValue = SORT_TYPE_PRICE.toString()
        descPrice.optionChecked = false
        descPrice.redPill = newClickRedPill(if (storeId.isNullOrEmpty()) "6.4.2.4.5" else "6.12.8.1.3", "价格排序", RedpilParams.newParams().add("price_sort", "desc").addStoreIdExtendField(storeId))
        sort.optionList.add(descPrice)
        return SortFilter(sort)
    }

    /**
     * Adds store_id only for a non-empty storeId, then serialises every parameter added so far to
     * JSON. It ends each builder chain because it returns that string.
     */
    private fun RedpilParams.addStoreIdExtendField(storeId: String?): String {
        if (!storeId.isNullOrEmpty()) {
            add("store_id", storeId)
        }
        return toJson()
    }

    /**
     * Each call builds new SortFilter objects, so changing checked flags on one returned list
     * leaves other lists untouched.
     */
    fun sortList(storeId: String? = null): List<SortFilter> {
        return listOf(
                sortPopularity(storeId),
                sortSales(storeId),
                sortPrice(storeId)
        )
    }

}
