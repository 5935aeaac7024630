/*
 * Lays out the top-level options of all filters as one row of wrap-content items with an 8dp right
 * margin. Options nested under other options get no item here. Each item comes from the
 * adapterFactory when set, or else is a chip. A tap sends ClickOption, then Refresh when the TOP
 * scope auto-refreshes.
 */
package cn.zalrerio.vm.search.top

import android.view.View
import android.widget.LinearLayout

import cn.zalrerio.vm.model.search.TopFilter
import cn.zalrerio.vm.search.ActionResponder
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.AdapterFactory
import cn.zalrerio.vm.search.R
import cn.zalrerio.vm.search.SearchAction

/**
 * The row above the results: one chip per option of each filter, red while chosen.
 */
class TopActionResponder(view: View) : ActionResponder(view) {
    var adapterFactory: AdapterFactory<TopFilter>? = null

    fun render(filters: List<TopFilter>) {
        val row = container(R.id.searchTopContainer)
        row.removeAllViews()
        filters.forEach { filter ->
            filter.optionList?.filterNotNull()?.forEach { option ->
                val item = adapterFactory?.createView(row, filter, option)
                    ?: theme.chip(option.optionName, option.isOptionChecked)
                // This is set for factory-built views too, so they can draw their own chosen
                // state.
                item.isSelected = option.isOptionChecked
                item.setOnClickListener {
                    send(SearchAction.ClickOption(option, ActionScope.TOP))
                    // The Refresh is sent after the click, so by the time it reaches the consumer,
                    // the toggle has already run and the new selection goes into the request.
                    if (config.autoRefresh(ActionScope.TOP)) send(SearchAction.Refresh())
                }
                row.addView(item, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { rightMargin = theme.dp(8f) })
            }
        }
    }
}
