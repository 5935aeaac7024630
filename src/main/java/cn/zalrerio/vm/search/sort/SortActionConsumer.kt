/*
 * Holds the SORT-scope tab state and acts on actions passing through the consumer chain. Update
 * wraps each non-null filter as a SortFilter, records the options checked at that moment as
 * defaults, and renders. ClickFilter picks the next option of the tapped tab, and ResetFilter
 * unmarks everything and checks the defaults again. Refresh adds the checked options of checked
 * tabs to the request. Each action, matched or not, continues down the chain. init gives the
 * responder its back-reference so its views can reach this consumer.
 */
package cn.zalrerio.vm.search.sort

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SortFilter
import cn.zalrerio.vm.search.AbstractActionConsumer
import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction

/**
 * Keeps the sort tabs: exactly one tab is chosen, with one of its options (a second tap on a tab with two options,
 * the price, switches between them). A reset goes back to the tab and option chosen when the tabs came.
 */
class SortActionConsumer(token: String, private val responder: SortActionResponder) :
    AbstractActionConsumer(token, ActionScope.SORT) {

    private var filters: List<SortFilter> = emptyList()
    /**
     * These are the option objects themselves, taken from the list, so check() can find them again
     * by identity.
     */
    private var defaults: List<SearchFilterOptionVO> = emptyList()

    init {
        responder.consumer = this
    }

    override fun consume(chain: ActionConsumer.Chain): SearchAction {
        val action = chain.action()
        if (action.actionScope.match(actionScope())) {
            when (action) {
                is SearchAction.Update -> {
                    // Filters that already are SortFilter are kept; others are wrapped. A null
                    // list gives no tabs.
                    filters = action.filterList?.filterNotNull()?.map { it as? SortFilter ?: SortFilter(it) } ?: emptyList()
                    defaults = filters.filter { it.checked }.flatMap { f -> f.optionList.orEmpty().filter { it.isOptionChecked } }
                    responder.render(filters)
                }
                is SearchAction.ClickFilter -> {
                    // Matching by filterCode as well as identity lets a tap carrying an equal but
                    // different filter object still find the stored one.
                    val filter = filters.firstOrNull { it === action.filter || it.filterCode == action.filter.filterCode }
                    if (filter != null) {
                        val options = filter.optionList.orEmpty()
                        val current = options.indexOfFirst { it.isOptionChecked }
                        // For a checked price tab with [asc, desc] and asc chosen, current is 0,
                        // so next is 1; the next tap gives (1 + 1) % 2 = 0. An unchecked tab, or
                        // one with no checked option, starts at 0. With no options, current is -1,
                        // so size is never used as a divisor and getOrNull(0) is null.
                        val next = if (filter.checked && current >= 0) (current + 1) % options.size else 0
                        check(options.getOrNull(next))
                        // The red-pill tag is the chosen option's, or null when the tab has no
                        // options.
                        redPill(action, options.getOrNull(next)?.redPill)
                        responder.render(filters)
                    }
                }
                is SearchAction.ResetFilter -> {
                    // If nothing was checked at Update, defaults is empty and every tab stays
                    // unmarked after the reset.
                    filters.forEach { clearFilterSelectedMark(it) }
                    // Each check call unmarks every other option, so with several defaults only
                    // the last one stays chosen.
                    defaults.forEach { option -> check(option) }
                    responder.render(filters)
                }
                is SearchAction.Refresh -> action.addOptionList(actionScope(),
                    filters.filter { it.checked }.flatMap { f -> f.optionList.orEmpty().filter { it.isOptionChecked } })
                else -> {}
            }
        }
        return chain.process(action)
    }

    private fun check(option: SearchFilterOptionVO?) {
        option ?: return
        // Every filter is visited: the owner is marked checked and all others unchecked, and
        // within each list only the identical option stays checked. An option found in no filter
        // leaves everything unchecked.
        filters.forEach { filter ->
            val owns = filter.optionList.orEmpty().any { it === option }
            filter.checked = owns
            filter.optionList.orEmpty().forEach { it.isOptionChecked = it === option }
        }
    }
}
