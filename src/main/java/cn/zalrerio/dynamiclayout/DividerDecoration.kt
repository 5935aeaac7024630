/*
 * Reserves space to the right of and below every child in getItemOffsets, then fills exactly that
 * space in onDraw, which runs before the children are drawn. Pixel sizes are computed once from
 * dp.
 */
package cn.zalrerio.dynamiclayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gaps of horizontalDp right of and verticalDp below every cell, painted in the colour (RGB, opaque). */
class DividerDecoration(context: Context, color: Int, horizontalDp: Int, verticalDp: Int) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    /**
     * The value is truncated, so 1 dp at density 2.75 gives 2 px.
     */
    private val right = (horizontalDp * density).toInt()
    private val bottom = (verticalDp * density).toInt()
    /**
     * OR-ing in full alpha makes 0x00FF0000 paint as opaque red.
     */
    private val paint = Paint().apply { this.color = color or 0xFF000000.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, right, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            // The right strip runs down through the bottom gap and covers the corner, so the
            // bottom strip stops at v.right.
            c.drawRect(v.right.toFloat(), v.top.toFloat(), (v.right + right).toFloat(), (v.bottom + bottom).toFloat(), paint)
            c.drawRect(v.left.toFloat(), v.bottom.toFloat(), v.right.toFloat(), (v.bottom + bottom).toFloat(), paint)
        }
    }
}
