/*
 * Defines the messages posted to SearchManager, one subclass per event, each carrying the
 * ActionScope that consumers compare with their own. Filter clicks default to FILTER, add and
 * remove to KEYWORD, and refresh, input, navigation and red pill events to ALL. Update rewrites
 * the selection data of the filters it carries as soon as it is built, before any consumer sees
 * it.
 */
package cn.zalrerio.vm.search

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.search.util.FilterFinder

import com.zalrerio.ktx.InCase

open class SearchAction(val actionScope: ActionScope) {
    class HeartBeat(actionScope: ActionScope) : SearchAction(actionScope)

    class ClickFilter(val filter: SearchFilterVO, actionScope: ActionScope = ActionScope.FILTER) :
        SearchAction(actionScope)

    class ClickOption(val option: SearchFilterOptionVO, actionScope: ActionScope = ActionScope.FILTER) :
        SearchAction(actionScope)

    class UpdateOption(val option: SearchFilterOptionVO, actionScope: ActionScope = ActionScope.FILTER) :
        SearchAction(actionScope)

    class Refresh(
        actionScope: ActionScope = ActionScope.ALL
    ) :
        SearchAction(actionScope) {

        /**
         * Created on first use; maps a scope to the options gathered for it, and a scope that was
         * never added reads as null from getOptionList.
         */
        private val selectedFilterMap: MutableMap<ActionScope, List<SearchFilterOptionVO>> by lazy { hashMapOf<ActionScope, List<SearchFilterOptionVO>>() }

        /**
         * Copies the stored list, appends to the copy and stores it, so a list returned earlier
         * does not change; duplicates are kept, e.g. adding [a] then [b, a] gives [a, b, a].
         */
        fun addOptionList(actionScope: ActionScope, optionList: List<SearchFilterOptionVO>) {
            selectedFilterMap[actionScope] = (selectedFilterMap[actionScope]?.toMutableList()
                ?: mutableListOf()).apply {
                addAll(optionList)
            }
        }

        fun getOptionList(actionScope: ActionScope) = selectedFilterMap[actionScope]

    }

    class RemoveFilter(val option: SearchFilterOptionVO, actionScope: ActionScope = ActionScope.KEYWORD) :
        SearchAction(actionScope)

    class AddFilter(val option: SearchFilterOptionVO, actionScope: ActionScope = ActionScope.KEYWORD) :
        SearchAction(actionScope)

    class ConfirmFilter(actionScope: ActionScope) : SearchAction(actionScope)

    class CancelFilter(actionScope: ActionScope) : SearchAction(actionScope)

    class ResetFilter(actionScope: ActionScope, val filter: SearchFilterVO? = null) :
        SearchAction(actionScope)

    class GoInput(actionScope: ActionScope = ActionScope.ALL) : SearchAction(actionScope) {
        var keyword: String? = null
    }

    class CallNav(val option: SearchFilterOptionVO?, actionScope: ActionScope = ActionScope.ALL) :
        SearchAction(actionScope)

    class RedPill(val event: String, actionScope: ActionScope = ActionScope.ALL) : SearchAction(actionScope) {
        companion object {
            @JvmStatic
            val KEYWORD_INPUT = "KEYWORD_INPUT"
            @JvmStatic
            val OPEN_SIDE = "OPEN_SIDE"
            @JvmStatic
            val SIDE_CONFIRM = "SIDE_CONFIRM"
            @JvmStatic
            val SIDE_RESET = "SIDE_RESET"
        }
    }

    class Update(
        val filterList: List<SearchFilterVO>?,
        actionScope: ActionScope,
        val extra: Map<*, *>? = null
    ) :
        SearchAction(actionScope) {
        /**
         * Runs at construction and hands every filter reached by FilterFinder to fillExtraData;
         * the lambda returns false each time.
         */
        init {
            FilterFinder.recursiveCallFilterList(filterList, 0) {
                fillExtraData(it)
                false
            }
        }

        /**
         * Rebuilds selectedOptionList from the checked flags: it is cleared first, then each
         * non-null option gets the parent's filterCode and its index, checked ones are appended,
         * and the child filter is handled the same way. Indexes count after nulls are dropped, so
         * [null, a, b] gives a=0, b=1.
         */
        private fun fillExtraData(filter: SearchFilterVO?) {
            filter?.selectedOptionList?.clear()
            filter?.optionList?.filterNotNull()?.forEachIndexed { index, option ->
                option.filterCode = filter.filterCode
                option.position = index
                val inCase = InCase(option, option.isOptionChecked)
                if (inCase.established) {
                    filter.selectedOptionList?.add(inCase.data as SearchFilterOptionVO)
                }
                fillExtraData(option.childFilterItem)
            }
        }
    }
}
