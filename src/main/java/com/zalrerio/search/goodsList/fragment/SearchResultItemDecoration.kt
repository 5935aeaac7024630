package com.zalrerio.search.goodsList.fragment

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalrerio.ktx.toDp

/**
 * Gaps of the two-column result list: 4dp around goods cells, none around rows that span both columns.
 */
class SearchResultItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (lp.isFullSpan) return
        val gap = 4.toDp().toInt()
        outRect.set(gap, gap, gap, gap)
    }
}
