/*
 * Sets spacing around items in a StaggeredGridLayoutManager list: full-span items get no gap, and
 * every other item gets a small gap on each side, with a larger top gap when the row above is
 * full-span. The row-above check works on attached-child indices, not adapter positions, so
 * getItemOffsets first resolves the view's index among the parent's children, and isFullRow then
 * looks up a neighbouring child by that index. The constructor flags change the top gap and the
 * padding at the outer columns.
 */
package com.yt.mall.recommend.controller.concat

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.yt.mall.AppCoreRuntime
import com.yt.util.DensityUtil

open class StaggerConcatRecommendItemDecoration(
    private val showBoundPadding: Boolean = false,
    private val isDynamicTop: Boolean = false, // 头部动态内容不是全占位
    private val showRecommendTitle: Boolean = false
) : RecyclerView.ItemDecoration() {


    /**
     * Both values are dp converted to pixels, 2dp and 4dp; the larger one is multiplied by 2 or 3
     * for edge and below-header gaps.
     */
    private val recommendItemDividerSizeHalf: Int =
        DensityUtil.dp2px(AppCoreRuntime.context, 2f)
    private val recommendItemDividerSize: Int = DensityUtil.dp2px(AppCoreRuntime.context, 4f)


    /**
     * Looks up an attached child by child index; a missing child, an out-of-range index,
     * non-staggered params or any thrown exception all give false.
     */
    private fun isFullRow(position: Int, parent: RecyclerView): Boolean {
        try {
            val child = parent.getChildAt(position)
            val layoutParams = child?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
            return layoutParams?.isFullSpan ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        var position: Int = parent.indexOfChild(view) // child index
        // With isDynamicTop, scan downward for this view's child index when no child is at this
        // index, and keep the current value if the view is not found.
        if (isDynamicTop && parent.getChildAt(position) == null) {
            for (index in position downTo 0) {
                val child = parent.getChildAt(index)
                if (child == view) {
                    position = index
                    break
                }
            }
        }

        when (val manager: RecyclerView.LayoutManager? = parent.layoutManager) {
            is StaggeredGridLayoutManager -> {
                val params: StaggeredGridLayoutManager.LayoutParams =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                if (params != null) {
                    if (params.isFullSpan) {
                        outRect.set(0, 0, 0, 0) //头部全占位不设间距
                    } else {
                        val top = if (showRecommendTitle) {
                            recommendItemDividerSizeHalf // 猜你喜欢tittle
                        } else {
                            val topIsFullRow: Boolean =
                                isFullRow(position - params.spanIndex - 1, parent) // 上一行是否是头部
                            // Below a full-span row the top gap is 12dp (3 × 4dp); otherwise it is
                            // 2dp.
                            if (topIsFullRow) recommendItemDividerSize * 3 else recommendItemDividerSizeHalf
                        }
                        // left ,top,right,bottom
                        outRect.set(
                            recommendItemDividerSizeHalf,
                            top,
                            recommendItemDividerSizeHalf,
                            recommendItemDividerSizeHalf
                        )
                        // The outer columns get 8dp (2 × 4dp) on their outer side instead of 2dp;
                        // with spanCount 1, both sides of the single column are widened.
                        if (showBoundPadding) {
                            // 边缘Item padding值设置
                            if (params.spanIndex == 0) {
                                outRect.left = recommendItemDividerSize * 2
                            }
                            if (params.spanIndex == manager.spanCount - 1) {
                                outRect.right = recommendItemDividerSize * 2
                            }
                        }
                    }
                }
            }
        }
    }
}
