/*
 * CoordinatorLayout behavior that measures its child to the parent's full padded size. It lays the
 * child out directly below the top area, raised by the layout's current offset, so the two areas
 * move together as one column.
 */
package cn.zalrerio.ui.widget.continuous.nestedscroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** Marks and places the bottom area of a ContinuousNestedScrollLayout: right below the top area, the layout's height tall. */
public class ContinuousNestedBottomAreaBehavior extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // The bottom area gets exactly the padded parent height rather than wrapping its content,
        // so it fills the view once the top area has scrolled away. A negative remainder is
        // clamped to 0.
        int height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - parent.getPaddingTop() - parent.getPaddingBottom();
        child.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(parentWidthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
        return true;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        int top = parent.getPaddingTop();
        if (parent instanceof ContinuousNestedScrollLayout) {
            ContinuousNestedScrollLayout layout = (ContinuousNestedScrollLayout) parent;
            View topArea = layout.getTopAreaView();
            // With a 300 px top area and an offset of 120, the bottom area's top sits at padding
            // top + 180.
            top += (topArea == null ? 0 : topArea.getMeasuredHeight()) - layout.getOffset();
        }
        child.layout(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + child.getMeasuredHeight());
        return true;
    }
}
