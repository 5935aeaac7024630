/*
 * Reserves a 1px gap under each row but the last, then paints a grey line into that gap across the
 * list's inner width. Both methods use the same position test, so lines are drawn only where space
 * was made for them.
 */
package cn.zalrerio.ui.widget.actionsheet

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A 1px light-grey line between the rows of a vertical list (none after the last row).
 */
class VerticalListItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.parseColor("#E8E8E8") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A view with no adapter position (-1) and the last row get no gap. With one item the
        // range 0 until 0 is empty, so no line is drawn.
        outRect.bottom = if (position in 0 until count - 1) 1 else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position in 0 until count - 1) {
                val top = child.bottom.toFloat()
                // The line starts at the child's bottom edge, inside the 1px reserved by
                // getItemOffsets, and is inset by the list's horizontal padding.
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + 1, paint)
            }
        }
    }
}
