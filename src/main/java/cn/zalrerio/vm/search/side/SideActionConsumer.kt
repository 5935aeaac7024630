/*
 * Acts on actions whose scope overlaps SIDE, then always passes them on. Options change in place
 * as they are tapped. keep snapshots every option's checked flag and shown value, and a cancel
 * writes that snapshot back, so only a confirm or a new update moves the restore point.
 */
package cn.zalrerio.vm.search.side

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.model.search.isSpecial
import cn.zalrerio.vm.search.AbstractActionConsumer
import cn.zalrerio.vm.search.ActionConsumer
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import cn.zalrerio.vm.search.toggleOption
import cn.zalrerio.vm.search.util.FilterFinder

/**
 * Keeps the filters of the side panel. Taps change them only in the panel: a confirm keeps them, closing the panel
 * without one puts back the last confirmed choice.
 */
class SideActionConsumer(token: String, private val responder: SideActionResponder) :
    AbstractActionConsumer(token, ActionScope.SIDE) {

    private var filters: List<SearchFilterVO> = emptyList()
    /**
     * One entry per option found by recursiveCallFilterList from depth 0: the option, its checked
     * flag and its showValue at the last keep.
     */
    private var confirmed: List<Triple<SearchFilterOptionVO, Boolean, String?>> = emptyList()

    init {
        responder.consumer = this
    }

    override fun consume(chain: ActionConsumer.Chain): SearchAction {
        val action = chain.action()
        if (action.actionScope.match(actionScope())) {
            when (action) {
                is SearchAction.Update -> {
                    filters = action.filterList?.filterNotNull() ?: emptyList()
                    // Snapshotting on update makes a cancel before any confirm return to the
                    // server's choices.
                    keep()
                    responder.render(filters)
                }
                is SearchAction.ClickOption -> if (FilterFinder.ownerOf(filters, action.option) != null) {
                    toggleOption(filters, action.option)
                    redPill(action, action.option.redPill)
                    responder.render(filters)
                }
                is SearchAction.UpdateOption -> {
                    action.option.optionValue = action.option.showValue
                    // A typed value counts as chosen only when non-empty: "100-200" checks the
                    // option, and an empty string unchecks it.
                    action.option.isOptionChecked = !action.option.showValue.isNullOrEmpty()
                }
                is SearchAction.ConfirmFilter -> keep()
                is SearchAction.CancelFilter -> {
                    confirmed.forEach { (option, checked, value) ->
                        option.isOptionChecked = checked
                        // Only typed options get their value back; picked options get just their
                        // flag.
                        if (option.isSpecial()) {
                            option.showValue = value
                            option.optionValue = value
                        }
                    }
                    responder.render(filters)
                }
                is SearchAction.ResetFilter -> {
                    filters.forEach { clearFilterSelectedMark(it) }
                    responder.render(filters)
                }
                is SearchAction.Refresh -> action.addOptionList(actionScope(), FilterFinder.checkedOptions(filters))
                else -> {}
            }
        }
        return chain.process(action)
    }

    private fun keep() {
        val all = ArrayList<Triple<SearchFilterOptionVO, Boolean, String?>>()
        FilterFinder.recursiveCallFilterList(filters, 0) { filter ->
            filter?.optionList?.filterNotNull()?.forEach { all.add(Triple(it, it.isOptionChecked, it.showValue)) }
            false
        }
        confirmed = all
    }
}
