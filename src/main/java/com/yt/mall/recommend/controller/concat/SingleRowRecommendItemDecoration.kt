/*
 * Draws a horizontal divider line under each attached child of a RecyclerView, and in a
 * GridLayoutManager adds bottom space under items after beginIndex. Drawing and spacing are sized
 * separately: onDrawOver uses the drawable's intrinsic height, while getItemOffsets uses
 * recommendItemDividerSize.
 */
package com.yt.mall.recommend.controller.concat

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yt.mall.AppCoreRuntime
import com.yt.mall.recommend.R
import com.yt.util.DensityUtil

open class SingleRowRecommendItemDecoration(private val beginIndex: Int) :
    RecyclerView.ItemDecoration() {

    var recommendItemDividerSize: Int = DensityUtil.dp2px(AppCoreRuntime.context, 0.25f)
    /**
     * The x position where every drawn line starts, so lines are indented; each line ends at the
     * parent's right content edge.
     */
    var leftMargin: Int = DensityUtil.dp2px(AppCoreRuntime.context, 104f)
    /**
     * When null, nothing is drawn and the line height counts as 0.
     */
    private var mDivider: Drawable? = AppCoreRuntime.context.resources
        .getDrawable(R.drawable.divider)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val right: Int
        var top: Int
        var bottom: Int
        right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child
                .layoutParams as RecyclerView.LayoutParams
            // The line starts just below the child's bottom margin, which is where any bottom
            // offset from getItemOffsets begins.
            top = child.bottom + params.bottomMargin
            bottom = top + (mDivider?.intrinsicHeight ?: 0)
            mDivider?.setBounds(leftMargin, top, right, bottom)
            mDivider?.draw(c)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only items after beginIndex get a gap; all others keep the offsets from super.
        if (parent.getChildAdapterPosition(view) > beginIndex) {
            val adapterPosition: Int = parent.getChildAdapterPosition(view)
            val manager: RecyclerView.LayoutManager? = parent.layoutManager
            when (manager) {
                is GridLayoutManager -> {
                    val layoutManager = manager
                    val lookup = layoutManager.spanSizeLookup
                    val spanCount = layoutManager.spanCount
                    val itemCount = parent.adapter?.itemCount
                    if (itemCount != null) {
                        // Span groups act as rows: with spanCount 2, single-span items and
                        // itemCount 7, the last item is in group 3, so items in groups 0–2 get the
                        // gap and item 6 in the final row gets none.
                        val maxSpanGroupIndex = lookup.getSpanGroupIndex(itemCount - 1, spanCount)
                        val currentSpanGroupIndex = lookup.getSpanGroupIndex(adapterPosition, spanCount)
                        if (currentSpanGroupIndex < maxSpanGroupIndex) {
                            outRect.bottom = recommendItemDividerSize
                        }
                    }
                }
            }
        }
    }

}
