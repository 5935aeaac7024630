/*
 * Reserves space after each qualifying item in getItemOffsets and paints the drawable into that
 * space in onDraw; both use hasDivider, so drawn and reserved items match. Nothing is reserved or
 * drawn until setDrawable is called.
 */
package com.yt.mall.shop.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider drawn with a drawable between list items, vertical (1) or horizontal (0). With
 * drawLast false the last item gets no divider after it.
 */
open class DividerItemDecoration(context: Context, private val orientation: Int, private val drawLast: Boolean) : RecyclerView.ItemDecoration() {
    private var divider: Drawable? = null

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Children being removed or not yet bound have NO_POSITION and get no divider. Example:
        // with 5 items and drawLast false, positions 0 to 3 qualify and 4 does not.
        return divider != null && position != RecyclerView.NO_POSITION && (drawLast || position < (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider
        if (d == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == 1) {
            // A vertical list reserves the drawable's intrinsic height below the item; a
            // horizontal one reserves its width to the right.
            outRect.set(0, 0, 0, d.intrinsicHeight)
        } else {
            outRect.set(0, 0, d.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == 1) {
                // Spans the list's width inside its padding, from the child's bottom down by the
                // drawable's height, which is the space reserved for it.
                d.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + d.intrinsicHeight)
            } else {
                d.setBounds(child.right, parent.paddingTop, child.right + d.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }
}
