/*
 * Base for search consumers that are tied to one SearchManager by its token and answer to one
 * ActionScope. It finds the manager by token on each call, clears selection marks across the
 * filter, option and child filter tree, and collects red pills for its own scope.
 */
package cn.zalrerio.vm.search

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.model.search.defaultOptionValue
import cn.zalrerio.vm.model.search.isSpecial

import com.zalrerio.ktx.InCase

abstract class AbstractActionConsumer(
    private val token: String,
    private val actionScope: ActionScope,
) : ActionConsumer {

    override fun actionScope(): ActionScope = actionScope

    override fun searchManager(): SearchManager? = SearchManager.getInstance(token)

    /**
     * Works together with the option overload: a filter clears its own marks, then each non-null
     * option's, and each option goes down into its childFilterItem, so a null filter or option
     * ends the walk.
     */
    fun clearFilterSelectedMark(filter: SearchFilterVO?) {
        filter?.checked = false
        filter?.selectedOptionList?.clear()
        filter?.optionList?.filterNotNull()?.forEach {
            clearFilterSelectedMark(it)
        }
    }

    fun clearFilterSelectedMark(option: SearchFilterOptionVO?) {
        option?.isOptionChecked = false
        if (option.isSpecial()) {
            option?.optionValue = option.defaultOptionValue()
            option?.showValue = ""
        }
        clearFilterSelectedMark(option?.childFilterItem)
    }

    // Collects the red pill only when the action targets this consumer's scope
    fun redPill(action: SearchAction, redPill: RedPill?) {
        val inCase = InCase(this, action.actionScope == actionScope())
        if (inCase.established) {
            redPill.collect()
        }
    }
}
