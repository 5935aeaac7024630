/*
 * Acts only on actions whose scope overlaps KEYWORD, updating its keyword list and redrawing the
 * bar. It always passes the action on down the chain.
 */
package cn.zalrerio.vm.search.keyword

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.search.AbstractActionConsumer
import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction

/**
 * Keeps the keywords of the search (in the order given) and the hint shown without any.
 */
class KeywordActionConsumer(token: String, private val responder: KeywordActionResponder) :
    AbstractActionConsumer(token, ActionScope.KEYWORD) {

    /**
     * AddFilter skips duplicates by equals, which for options compares code and value.
     */
    private val keywords = ArrayList<SearchFilterOptionVO>()
    private var hint: String? = null

    init {
        responder.consumer = this
    }

    override fun consume(chain: ActionConsumer.Chain): SearchAction {
        val action = chain.action()
        if (action.actionScope.match(actionScope())) {
            when (action) {
                is SearchAction.Update -> {
                    keywords.clear()
                    // An update replaces the list with every non-null option of every filter it
                    // carries.
                    action.filterList?.forEach { filter -> filter?.optionList?.filterNotNull()?.let { keywords.addAll(it) } }
                    (action.extra?.get("search_hint") as? String)?.let { hint = it }
                }
                is SearchAction.AddFilter -> if (!keywords.contains(action.option)) keywords.add(action.option)
                is SearchAction.RemoveFilter -> keywords.remove(action.option)
                is SearchAction.ResetFilter -> keywords.clear()
                is SearchAction.Refresh -> action.addOptionList(actionScope(), keywords.toList())
                else -> {}
            }
            // Refresh only hands the current keywords to the request, so it draws nothing; every
            // other matching action redraws.
            if (action !is SearchAction.Refresh) responder.render(keywords.toList(), hint)
        }
        return chain.process(action)
    }
}
