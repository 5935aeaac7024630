package com.yt.mall.recommend.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

/**
 * The inner list of a [NestedRecyclerView]: the parent scrolls first until this list is back at its top.
 */
open class ChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun isScrollTop(): Boolean = !canScrollVertically(-1)
}
