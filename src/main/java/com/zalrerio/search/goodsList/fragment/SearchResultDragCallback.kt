package com.zalrerio.search.goodsList.fragment

import com.google.android.material.appbar.AppBarLayout

/**
 * Lets the header of the result page be dragged even while the list under it is short.
 */
class SearchResultDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = true
}
