/*
 * Pairs an optional filter option list with an optional RedPill and reports the RedPill's pairs as
 * its trace tag.
 */
package com.zalrerio.model.search

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.toPairs
import cn.zalrerio.vm.model.search.SearchFilterOptionVO

import com.zalrerio.codeless.define.ITraceView
import com.zalrerio.codeless.redpil.DataPairs

open class SupportWords(
        val optionList: List<SearchFilterOptionVO>?,
        val redPill: RedPill?) : ISearchGoods, ITraceView {
    override fun getTraceTag(): DataPairs? {
        // Null when redPill is null, otherwise whatever toPairs returns.
        return redPill?.toPairs()
    }
}
