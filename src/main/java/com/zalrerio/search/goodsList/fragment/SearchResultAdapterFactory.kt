/*
 * Builds one top filter chip as a rounded text view sized in dp. Its label, fill, border and text
 * colour depend on whether the given option is checked. With no option, the chip shows the
 * filter's own name in the unchecked look.
 */
package com.zalrerio.search.goodsList.fragment

import android.view.View
import android.view.ViewGroup

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.TopFilter
import cn.zalrerio.vm.search.AdapterFactory

import com.zalrerio.ktx.toDp

/**
 * The result page's top filter chips: rounded, red outline and text when chosen, grey fill otherwise.
 */
class SearchResultAdapterFactory : AdapterFactory<TopFilter> {
    override fun createView(parent: ViewGroup, filter: TopFilter, option: SearchFilterOptionVO?): View {
        // Comparing with true makes a missing option count as unchecked.
        val checked = option?.isOptionChecked == true
        return YTRoundTextView(parent.context).apply {
            text = option?.optionName ?: filter.filterName
            textSize = 12f
            setPadding(10.toDp().toInt(), 4.toDp().toInt(), 10.toDp().toInt(), 4.toDp().toInt())
            setYtRadius(12.toDp().toInt())
            setYtBackgroundColor(if (checked) 0xFFFFF0F1.toInt() else 0xFFF5F5F5.toInt())
            // Unchecked chips get a border of width zero, so only checked chips show the red
            // outline.
            setYtBorderWidthColor(if (checked) 1 else 0, 0xFFFA3246.toInt())
            setTextColor(if (checked) 0xFFFA3246.toInt() else 0xFF333333.toInt())
        }
    }
}
