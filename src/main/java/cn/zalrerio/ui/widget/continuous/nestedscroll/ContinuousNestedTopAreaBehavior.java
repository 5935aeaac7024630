/*
 * Behavior that lays the top area at the parent's padded top, raised by the
 * ContinuousNestedScrollLayout's offset. In any other parent the offset is 0 and the child sits at
 * the top. Measuring is left to the default.
 */
package cn.zalrerio.ui.widget.continuous.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** Marks and places the top area of a ContinuousNestedScrollLayout: at the top, moved up by the layout's offset. */
public class ContinuousNestedTopAreaBehavior extends CoordinatorLayout.Behavior<View> {

    public ContinuousNestedTopAreaBehavior(Context context) {
        this(context, null);
    }

    public ContinuousNestedTopAreaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        int offset = parent instanceof ContinuousNestedScrollLayout ? ((ContinuousNestedScrollLayout) parent).getOffset() : 0;
        // An offset of 120 puts the child's top 120 px above the padding, partly off screen.
        int top = parent.getPaddingTop() - offset;
        child.layout(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + child.getMeasuredHeight());
        return true;
    }
}
