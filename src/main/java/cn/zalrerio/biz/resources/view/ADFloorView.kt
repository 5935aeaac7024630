/*
 * Renders an ad floor as a vertical stack with one ADRowView per line of the item's line list.
 * Each row receives the parent width and the sum of its contents' ratios.
 */
package cn.zalrerio.biz.resources.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.zalrerio.biz.resources.data.AdDataItem

class ADFloorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun setData(parentWidth: Int, data: AdDataItem?) {
        // Rows are appended, and existing children are not removed first.
        data?.resourceSitLineTOList?.let {list->
            list.forEach { line ->
                ADRowView(context).also {
                    it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    // The row gets the sum of its items' ratios, with a missing ratio counted as
                    // 0. For example, 2.0 + 1.5 gives 3.5. It is null when the line has no content
                    // list.
                    it.mWidthPercentReferH = (
                        line.resourceContentTOList?.map { content ->
                            content.ratio ?: 0.0
                        }?.sum()?.toFloat()
                    )
                    it.setData(parentWidth, line)
                }.let {
                    addView(it)
                }
            }
        }
    }
}
