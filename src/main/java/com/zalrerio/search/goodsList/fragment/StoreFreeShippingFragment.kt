/*
 * Hides the top filter bar when the list is null or empty, and otherwise passes the list to the
 * search manager as a top-scoped update.
 */
package com.zalrerio.search.goodsList.fragment

import cn.zalrerio.vm.model.search.SearchFilterVO
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction
import com.zalrerio.ktx.setVisible

class StoreFreeShippingFragment : SearchResultFragment() {
    override fun setTopFilter(list: List<SearchFilterVO>?, filterHide: Boolean) {
        topFilterContainer?.setVisible(!(list == null || list.isEmpty()))
        sortAndOpenSideLayout?.setVisible(!filterHide)
        // An empty list adds no action, and a null searchManager skips the update silently.
        if (!(list == null || list.isEmpty())) {
            searchManager?.apply {
                val action = SearchAction.Update(list, ActionScope.TOP)
                addAction(action)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
