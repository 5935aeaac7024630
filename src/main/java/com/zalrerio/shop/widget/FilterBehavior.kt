/*
 * CoordinatorLayout behavior that makes a StoreGoodsFilterView's top margin follow the vertical
 * position of a SmartRefreshLayout sibling. Each time that sibling changes, its y is clamped
 * between minMargin (46dp plus the status bar height) and maxMargin (143dp) and written back as
 * the filter's top margin.
 */
package com.zalrerio.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.zalrerio.ktx.dp
import com.refresh.SmartRefreshLayout
import com.yt.utils.DisplayUtil

class FilterBehavior(
    context: Context?,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private val minMargin by lazy {
        46.dp + DisplayUtil.getStatusBarHeight()
    }

    private val maxMargin by lazy {
        143.dp
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return child is StoreGoodsFilterView && dependency is SmartRefreshLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val lp = child.layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            // Example: with min 100 and max 300, y 50 gives 100, y 400 gives 300, and y 180.7
            // gives 180 after toInt.
            lp.topMargin = when {
                dependency.y < minMargin -> {
                    minMargin
                }
                dependency.y > maxMargin -> {
                    maxMargin
                }
                else -> {
                    dependency.y
                }
            }.toInt()
            child.layoutParams = lp
        }
        return true // 不一定需要返回 true
    }
}
