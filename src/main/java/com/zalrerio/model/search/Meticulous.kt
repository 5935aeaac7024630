/*
 * Search result entry carrying a filter list and a RedPill, usable both as search goods and as a
 * traced view.
 */
package com.zalrerio.model.search

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.toPairs
import cn.zalrerio.vm.model.search.SearchFilterVO
import com.zalrerio.codeless.define.ITraceView
import com.zalrerio.codeless.redpil.DataPairs

data class Meticulous(
    val meticulousFilterList: List<SearchFilterVO>?,
    val redPill: RedPill?
) : ISearchGoods, ITraceView {

    /**
     * Builds the trace tag from redPill, or returns null when redPill is absent.
     */
    override fun getTraceTag(): DataPairs? =
        redPill?.toPairs()
}
