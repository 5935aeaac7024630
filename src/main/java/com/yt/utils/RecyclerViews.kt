/*
 * Makes a view span every column of a staggered grid; views with other layout params are left
 * unchanged.
 */
package com.yt.utils

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object RecyclerViews {
    @JvmStatic
    fun setFullSpan(view: View) {
        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
    }
}
