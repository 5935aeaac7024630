package com.zalrerio.higo.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yt.util.DensityUtil

/**
 * Spacing of the two-column video waterfall: 10dp at the outer edges, 15dp between the columns
 * (35dp in all, as the item width assumes) and 10dp above each item. The first [updateHead] rows
 * (the list's refresh header and any header views) get none.
 */
class WaterfallItenDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val edge = DensityUtil.dp2px(context, 10f)
    private val half = DensityUtil.dp2px(context, 7.5f)
    private var headCount = 1

    fun updateHead(count: Int) {
        headCount = count
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (parent.getChildAdapterPosition(view) < headCount || lp.isFullSpan) return
        if (lp.spanIndex == 0) outRect.set(edge, edge, half, 0) else outRect.set(half, edge, edge, 0)
    }
}
