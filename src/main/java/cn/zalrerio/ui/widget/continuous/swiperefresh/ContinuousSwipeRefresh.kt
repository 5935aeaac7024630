/*
 * Extends SwipeRefreshLayout with a second scroll check. When the base check says the child cannot
 * scroll up, the layout's private target view is read by reflection and checked again, including
 * this library's nested scroll layout. Refresh only starts when both checks report the content at
 * its top.
 */
package cn.zalrerio.ui.widget.continuous.swiperefresh

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.AbsListView

import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalrerio.ui.widget.continuous.nestedscroll.ContinuousNestedScrollLayout

class ContinuousSwipeRefresh(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(context, attrs) {
    override fun canChildScrollUp(): Boolean {

        var canChildScrollUp = super.canChildScrollUp()
        if (!canChildScrollUp) {
            //反射解决问题
            val mTarget = SwipeRefreshLayout::class.java.getDeclaredField("mTarget")
            mTarget.setAccessible(true)
            val targetView = mTarget.get(this);
            canChildScrollUp = defaultCanScrollUp(targetView as? View?)
        }
        return canChildScrollUp
    }

    private fun defaultCanScrollUp(view: View?): Boolean {
        if (view == null) {
            return false
        }

        //兼容本库
        if (view is ContinuousNestedScrollLayout) {
            // A positive current scroll means the content is scrolled away from its top.
            return view.getCurrentScroll() > 0
        }
        // Before API 14, a list counts as scrolled when its first visible item is past position 0
        // or its first child's top is above the top padding.
        return if (Build.VERSION.SDK_INT < 14) {
            if (view is AbsListView) {
                (view.getChildCount() > 0 && (view.getFirstVisiblePosition() > 0 || view.getChildAt(0)
                        .getTop() < view.getPaddingTop()))
            } else {
                ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0
            }
        } else ViewCompat.canScrollVertically(view, -1)
    }
}
