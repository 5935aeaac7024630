/*
 * Holds the TOP-scope filters and acts on actions passing through the chain. Update wraps each
 * non-null filter as a TopFilter and renders. ClickOption is acted on only when the option belongs
 * to one of these filters or to one nested under their options. Reset unmarks everything and
 * restores no defaults. Refresh adds every checked option, nested ones included, to the request.
 * Each action goes on down the chain.
 */
package cn.zalrerio.vm.search.top

import cn.zalrerio.vm.model.search.TopFilter
import cn.zalrerio.vm.search.AbstractActionConsumer
import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.toggleOption
import cn.zalrerio.vm.search.util.FilterFinder

/**
 * Keeps the filters of the row above the results; a tap on an option flips it at once.
 */
class TopActionConsumer(token: String, private val responder: TopActionResponder) :
    AbstractActionConsumer(token, ActionScope.TOP) {

    private var filters: List<TopFilter> = emptyList()

    init {
        responder.consumer = this
    }

    override fun consume(chain: ActionConsumer.Chain): SearchAction {
        val action = chain.action()
        if (action.actionScope.match(actionScope())) {
            when (action) {
                is SearchAction.Update -> {
                    filters = action.filterList?.filterNotNull()?.map { it as? TopFilter ?: TopFilter(it) } ?: emptyList()
                    responder.render(filters)
                }
                is SearchAction.ClickOption -> if (FilterFinder.ownerOf(filters, action.option) != null) {
                    toggleOption(filters, action.option)
                    redPill(action, action.option.redPill)
                    responder.render(filters)
                }
                is SearchAction.ResetFilter -> {
                    // Unlike the sort tabs, nothing is checked again after a reset.
                    filters.forEach { clearFilterSelectedMark(it) }
                    responder.render(filters)
                }
                is SearchAction.Refresh -> action.addOptionList(actionScope(), FilterFinder.checkedOptions(filters))
                else -> {}
            }
        }
        return chain.process(action)
    }
}
