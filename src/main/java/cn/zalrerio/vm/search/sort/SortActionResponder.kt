/*
 * Draws one equal-width tab per sort filter and sends ClickFilter on each tap, followed by Refresh
 * when the configuration auto-refreshes the SORT scope. When an adapterFactory is set it builds
 * each tab. Otherwise a TextView shows the name, a direction arrow for tabs with two or more
 * options, and the selected or normal colour. Selection and the click listener are applied to
 * either kind of view.
 */
package cn.zalrerio.vm.search.sort

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.vm.model.search.SortFilter
import cn.zalrerio.vm.search.ActionResponder
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.AdapterFactory
import cn.zalrerio.vm.search.R
import cn.zalrerio.vm.search.SearchAction

/**
 * The row of sort tabs; the chosen one in red, a tab with two options (price) with an arrow for the chosen direction.
 */
class SortActionResponder(view: View) : ActionResponder(view) {
    var adapterFactory: AdapterFactory<SortFilter>? = null

    fun render(filters: List<SortFilter>) {
        val row = container(R.id.searchSortContainer)
        row.removeAllViews()
        filters.forEach { filter ->
            val chosen = filter.optionList.orEmpty().firstOrNull { it.isOptionChecked }
            val item = adapterFactory?.createView(row, filter, chosen) ?: TextView(view.context).apply {
                // Fewer than two options show no arrow. An unchecked tab shows both directions,
                // and a checked one shows down when its chosen option code contains "desc". Any
                // other checked case shows up, even one with no chosen option.
                val arrow = when {
                    filter.optionList.orEmpty().size < 2 -> ""
                    !filter.checked -> " ↕"
                    chosen?.optionCode?.contains("desc") == true -> " ↓"
                    else -> " ↑"
                }
                text = filter.filterName + arrow
                gravity = android.view.Gravity.CENTER
                setTextColor(if (filter.checked) theme.selectedColor else theme.normalColor)
            }
            item.isSelected = filter.checked
            // A tap only sends the action. The state change and redraw happen when the consumer
            // handles ClickFilter.
            item.setOnClickListener {
                send(SearchAction.ClickFilter(filter, ActionScope.SORT))
                if (config.autoRefresh(ActionScope.SORT)) send(SearchAction.Refresh())
            }
            // Width 0 with weight 1 gives every tab the same share of the row, at a fixed 40dp
            // height.
            row.addView(item, LinearLayout.LayoutParams(0, theme.dp(40f), 1f))
        }
    }
}
