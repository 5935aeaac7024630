/*
 * Stores the side filters from updates scoped to OPEN_SIDE. It redraws the button on those updates
 * and on every refresh, whatever the refresh's scope.
 */
package cn.zalrerio.vm.search.optionside

import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.search.AbstractActionConsumer
import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.util.FilterFinder

/**
 * The button that opens the side panel: shown while there are side filters, red while one of them is chosen.
 */
class OpenSideActionConsumer(token: String, private val responder: OpenSideActionResponder) :
    AbstractActionConsumer(token, ActionScope.OPEN_SIDE) {

    private var filters: List<SearchFilterVO> = emptyList()

    init {
        responder.consumer = this
    }

    override fun consume(chain: ActionConsumer.Chain): SearchAction {
        val action = chain.action()
        if (action is SearchAction.Update && action.actionScope.match(actionScope())) {
            filters = action.filterList?.filterNotNull() ?: emptyList()
        }
        // A refresh redraws from the stored filters' current checked flags, so the red state
        // follows choices made since the last update.
        if (action is SearchAction.Update && action.actionScope.match(actionScope()) || action is SearchAction.Refresh) {
            // Shown while the list is non-empty; red while checkedOptions finds any.
            responder.render(filters.isNotEmpty(), FilterFinder.checkedOptions(filters).isNotEmpty())
        }
        return chain.process(action)
    }
}
