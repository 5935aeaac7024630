/*
 * Builds the sort buttons for a store search screen as SortFilter objects, each wrapping a
 * radio-type SearchFilterVO and its options. sortList is the only public entry, and it returns
 * popularity, sales, latest and price, in that order. Each option gets a click red pill whose
 * parameters include the store id, passed through as given even when null. Popularity is the only
 * filter built checked, so it is the default selection. Price is the only filter with two options,
 * ascending and descending, and both share the same optionValue.
 */
package com.zalrerio.shop

import cn.zalrerio.vm.model.redpill.newClickRedPill
import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.model.search.SortFilter

import com.yt.mall.statistics.RedpilParams

object MallStoreSearchConstants {

    /**
     * Sort type codes: each becomes an option's optionValue as a string, and for all but price it
     * is also the suffix of the optionCode; only SORT_TYPE_POPULARITY is visible outside this
     * object.
     */
    private const val SORT_TYPE_LATEST = 1
    private const val SORT_TYPE_SALES = 2
    const val SORT_TYPE_POPULARITY = 3
    private const val SORT_TYPE_PRICE = 4

    private fun sortPopularity(storeId: String?): SortFilter {
        val filterVO = SearchFilterVO().apply {
            filterCode = "android_native_sort_popularity"
            filterName = "人气"
            filterType = "radio"
            // Checked here and on its option below, which together make popularity the preselected
            // sort.
            isChecked = true

            // A new mutable list is made for each filter, so each filter holds only the options
            // added in its own builder.
            optionList= listOf<SearchFilterOptionVO>().toMutableList()
            with(SearchFilterOptionVO()) {
                // The sort code is appended to the code text, so this option's code ends in 3.
                optionCode = filterCode + SORT_TYPE_POPULARITY
                optionValue = SORT_TYPE_POPULARITY.toString()
                isOptionChecked = true
                redPill = newClickRedPill(
                    "6.12.5.2.1", "人气按钮",
                    RedpilParams.newParams().add("store_id", storeId).toJson()
                )
                // The option is added only after all its fields are set inside the with block.
                optionList.add(this)
            }
        }
        return SortFilter(filterVO)
    }

    private fun sortSales(storeId: String?): SortFilter {
        val filterVO = SearchFilterVO().apply {
            filterCode = "android_native_sort_sales"
            filterName = "销量"
            filterType = "radio"
            // Sales, like latest and price, starts unchecked at both the filter and the option
            // level.
            isChecked = false
            optionList = listOf<SearchFilterOptionVO>().toMutableList()
            with(SearchFilterOptionVO()) {
                optionCode = filterCode + SORT_TYPE_SALES
                optionValue = SORT_TYPE_SALES.toString()
                isOptionChecked = false
                redPill = newClickRedPill(
                    "6.12.5.2.2", "销量按钮",
                    RedpilParams.newParams().add("store_id", storeId).toJson()
                )
                optionList.add(this)
            }
        }
        return SortFilter(filterVO)
    }

    private fun sortLatest(storeId: String?): SortFilter {
        val filterVO = SearchFilterVO().apply {
            filterCode = "android_native_sort_latest"
            filterName = "新品"
            filterType = "radio"
            isChecked = false
            optionList = listOf<SearchFilterOptionVO>().toMutableList()
            with(SearchFilterOptionVO()) {
                optionCode = filterCode + SORT_TYPE_LATEST
                optionValue = SORT_TYPE_LATEST.toString()
                isOptionChecked = false
                redPill = newClickRedPill(
                    "6.12.5.2.3", "新品按钮",
                    RedpilParams.newParams().add("store_id", storeId).toJson()
                )
                optionList.add(this)
            }
        }

        return SortFilter(filterVO)
    }

    private fun sortPrice(storeId: String?): SortFilter {
        val filterVO = SearchFilterVO().apply {
            filterCode = "android_native_sort_price"
            filterName = "价格"
            filterType = "radio"
            isChecked = false
            optionList = listOf<SearchFilterOptionVO>().toMutableList()
            with(SearchFilterOptionVO()) {
                // The price codes end in "_asc_1" and "_desc_-1" rather than the type number, so
                // the two options differ by code while both carry optionValue 4.
                optionCode = filterCode + "_asc_1"
                optionValue = SORT_TYPE_PRICE.toString()
                isOptionChecked = false
                redPill = newClickRedPill(
                    "6.12.5.2.4", "价格排序",
                    RedpilParams.newParams().add("store_id", storeId).add("price_sort","asc").toJson()
                )
                optionList.add(this)
            }
            // The descending option is added second, so optionList holds ascending first and
            // descending second.
            with(SearchFilterOptionVO()) {
                optionCode = filterCode + "_desc_-1"
                optionValue = SORT_TYPE_PRICE.toString()
                isOptionChecked = false
                redPill = newClickRedPill(
                    "6.12.5.2.4", "价格排序",
                    RedpilParams.newParams().add("store_id", storeId).add("price_sort","desc").toJson()
                )
                optionList.add(this)
            }
        }

        return SortFilter(filterVO)
    }

    /**
     * Each call builds new filter objects, so state checked on an earlier list is not carried into
     * the next one.
     */
    fun sortList(storeId: String?): List<SortFilter> {
        return listOf(
            sortPopularity(storeId),
            sortSales(storeId),
            sortLatest(storeId),
            sortPrice(storeId)
        )
    }
}
