package cn.zalrerio.vm.search

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.search.util.FilterFinder

/**
 * Flips the option in its filter: in a "radio" filter choosing one drops the others. The filter is marked checked
 * while any of its options is.
 */
internal fun toggleOption(filters: List<SearchFilterVO?>?, option: SearchFilterOptionVO) {
    val owner = FilterFinder.ownerOf(filters, option)
    val checked = !option.isOptionChecked
    if (checked && owner?.filterType == "radio") {
        owner.optionList?.forEach { it?.isOptionChecked = false }
    }
    option.isOptionChecked = checked
    owner?.checked = owner?.optionList?.any { it?.isOptionChecked == true } == true
}
