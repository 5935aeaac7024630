package cn.zalrerio.ui.widget.continuous.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * A top area and a bottom area that scroll as one column. Scrolling down the page first scrolls
 * the top area's own content to its end, then moves both areas up until the top area is gone,
 * then scrolls the bottom area's content; scrolling back runs the same steps in reverse.
 */
public class ContinuousNestedScrollLayout extends CoordinatorLayout {
    private View topArea;
    private View bottomArea;
    private int offset;

    public ContinuousNestedScrollLayout(Context context) {
        this(context, null);
    }

    public ContinuousNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopAreaView(View view, LayoutParams params) {
        if (topArea != null) removeView(topArea);
        topArea = view;
        addView(view, 0, params);
    }

    public void setBottomAreaView(View view, LayoutParams params) {
        if (bottomArea != null) removeView(bottomArea);
        bottomArea = view;
        addView(view, params);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == topArea) topArea = null;
        if (child == bottomArea) bottomArea = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior<?> behavior = ((LayoutParams) child.getLayoutParams()).getBehavior();
            if (behavior instanceof ContinuousNestedTopAreaBehavior) topArea = child;
            else if (behavior instanceof ContinuousNestedBottomAreaBehavior) bottomArea = child;
        }
    }

    View getTopAreaView() {
        return topArea;
    }

    int getOffset() {
        return offset;
    }

    /** The top area when it scrolls its own content, else null. */
    public IContinuousNestedScrollView getTopView() {
        return topArea instanceof IContinuousNestedScrollView ? (IContinuousNestedScrollView) topArea : null;
    }

    public IContinuousNestedScrollView getBottomView() {
        return bottomArea instanceof IContinuousNestedScrollView ? (IContinuousNestedScrollView) bottomArea : null;
    }

    private int maxOffset() {
        return topArea == null || bottomArea == null ? 0 : topArea.getHeight();
    }

    /** Total scroll of the column: top content + area offset + bottom content. */
    public int getCurrentScroll() {
        IContinuousNestedScrollView top = getTopView(), bottom = getBottomView();
        return (top == null ? 0 : top.getCurrentScroll()) + offset + (bottom == null ? 0 : bottom.getCurrentScroll());
    }

    public void stopScroll() {
        IContinuousNestedScrollView top = getTopView(), bottom = getBottomView();
        if (top != null) top.stopScroll();
        if (bottom != null) bottom.stopScroll();
    }

    /** Scrolls the column by dy px (positive = towards the end) and answers how much it moved. */
    public int scrollBy(int dy) {
        IContinuousNestedScrollView top = getTopView(), bottom = getBottomView();
        int moved = 0;
        if (dy > 0) {
            if (top != null) moved += top.consumeScroll(dy - moved);
            moved += moveOffset(dy - moved);
            if (bottom != null) moved += bottom.consumeScroll(dy - moved);
        } else if (dy < 0) {
            if (bottom != null) moved += bottom.consumeScroll(dy - moved);
            moved += moveOffset(dy - moved);
            if (top != null) moved += top.consumeScroll(dy - moved);
        }
        return moved;
    }

    public void scrollToTop() {
        stopScroll();
        scrollBy(-getCurrentScroll());
    }

    private int moveOffset(int dy) {
        int target = Math.max(0, Math.min(maxOffset(), offset + dy));
        int delta = target - offset;
        if (delta != 0) {
            offset = target;
            if (topArea != null) topArea.offsetTopAndBottom(-delta);
            if (bottomArea != null) bottomArea.offsetTopAndBottom(-delta);
        }
        return delta;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 || super.onStartNestedScroll(child, target, axes, type);
    }

    /**
     * A list scrolling towards content it cannot show itself hands the scroll to the column: the top
     * list at its end moves the areas up, the bottom list at its start moves them down.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy != 0 && (target == topArea || target == bottomArea)) {
            boolean ownTurn;
            if (target == topArea) {
                ownTurn = dy > 0 ? !target.canScrollVertically(1) : offset > 0;
            } else {
                ownTurn = dy > 0 ? offset < maxOffset() : !target.canScrollVertically(-1);
            }
            if (ownTurn) {
                int used = moveOffset(dy);
                if (target == topArea && dy > 0 && used != dy && bottomArea instanceof IContinuousNestedScrollView) {
                    used += ((IContinuousNestedScrollView) bottomArea).consumeScroll(dy - used);
                } else if (target == bottomArea && dy < 0 && used != dy && topArea instanceof IContinuousNestedScrollView) {
                    used += ((IContinuousNestedScrollView) topArea).consumeScroll(dy - used);
                }
                consumed[1] += used;
                return;
            }
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (offset > maxOffset()) moveOffset(maxOffset() - offset);
    }
}
