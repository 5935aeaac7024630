package cn.zalrerio.vm.search.util

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO

object FilterFinder {

    /**
     * Calls back on each filter of the list and, one depth further, on the filters nested under their options, until
     * a call returns true; returns that filter, or null.
     */
    @JvmStatic
    fun recursiveCallFilterList(
        filterList: List<SearchFilterVO?>?,
        depth: Int,
        call: (SearchFilterVO?) -> Boolean
    ): SearchFilterVO? {
        filterList?.forEach { filter ->
            if (call(filter)) return filter
            val children = filter?.optionList?.mapNotNull { it?.childFilterItem }
            if (!children.isNullOrEmpty()) {
                recursiveCallFilterList(children, depth + 1, call)?.let { return it }
            }
        }
        return null
    }

    /**
     * The chosen options of the filters and of the filters nested under them, in order.
     */
    @JvmStatic
    fun checkedOptions(filterList: List<SearchFilterVO?>?): List<SearchFilterOptionVO> {
        val result = ArrayList<SearchFilterOptionVO>()
        recursiveCallFilterList(filterList, 0) { filter ->
            filter?.optionList?.filterNotNull()?.filter { it.isOptionChecked }?.let { result.addAll(it) }
            false
        }
        return result
    }

    /**
     * The filter that holds the option.
     */
    @JvmStatic
    fun ownerOf(filterList: List<SearchFilterVO?>?, option: SearchFilterOptionVO): SearchFilterVO? =
        recursiveCallFilterList(filterList, 0) { filter -> filter?.optionList?.any { it === option } == true }
}
