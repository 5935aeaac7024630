/*
 * Sizes and positions a view that depends on a RecyclerView or NestedScrollView sibling inside a
 * CoordinatorLayout. After layoutDependsOn registers those dependencies, onMeasureChild gives a
 * MATCH_PARENT or WRAP_CONTENT child the parent's height minus the top range of a HomeBehavior on
 * the dependency. onLayoutChild then places the child from the dependency's bottom edge. Without a
 * NestedScrollingChild dependency, measuring returns false and layout falls back to the parent's
 * default; exceptions from either step propagate to the caller.
 */
package com.yt.mall.recommend.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecommendBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
  /**
   * Scratch rectangles reused by onLayoutChild on every pass; they hold meaningful values only
   * during that call.
   */
  final Rect mTempRect1 = new Rect();
  final Rect mTempRect2 = new Rect();

  public RecommendBehavior() {
    super();
  }

  public RecommendBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onMeasureChild(
      CoordinatorLayout parent,
      V child,
      int parentWidthMeasureSpec,
      int widthUsed,
      int parentHeightMeasureSpec,
      int heightUsed) {
    int height = child.getLayoutParams().height;
    if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
      View bottomNav = findFirstDependency(parent.getDependencies(child));
      if (bottomNav != null) {
        if (ViewCompat.getFitsSystemWindows(bottomNav) &&
            !ViewCompat.getFitsSystemWindows(child)) {
          // If the child view (i.e. not the BottomNavigationView) doesn't fit system windows
          // but bottom nav does, we'll set fits system windows so that CoordinatorLayout
          // adds padding for the bottom nav view.
          child.setFitsSystemWindows(true);
          // Measuring is skipped for this pass once the flag takes effect, so that insets can be
          // applied in a new layout.
          if (ViewCompat.getFitsSystemWindows(child)) {
            // Now that the child has fits system windows, we need to re-apply insets
            child.requestLayout();
            return true;
          }
        }

        CoordinatorLayout.Behavior behavior =
            ((CoordinatorLayout.LayoutParams) bottomNav.getLayoutParams()).getBehavior();
        int topRange = behavior instanceof HomeBehavior ? ((HomeBehavior) behavior).getTopRange() : 0;
        int parentHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // A height spec of size 0 gives no usable bound, so the parent's current height is used
        // instead.
        if (parentHeight == 0) {
          parentHeight = parent.getHeight();
        }
        // E.g. a 2000px parent with topRange 300 gives 1700, EXACTLY for MATCH_PARENT and AT_MOST
        // for WRAP_CONTENT.
        int childHeightSpec =
            View.MeasureSpec.makeMeasureSpec(
                parentHeight - topRange, height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
        // Now measure the scrolling view with the correct height
        parent.onMeasureChild(
            child,
            parentWidthMeasureSpec,
            widthUsed,
            childHeightSpec,
            heightUsed);
        // Returning true stops CoordinatorLayout from measuring the child again with the original
        // spec.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
    View bottomNav = findFirstDependency(parent.getDependencies(child));

    if (bottomNav != null) {

      CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
      // First lay out the child
      final Rect available = mTempRect1;
      // The area starts below the dependency and keeps the parent's inner height, so it runs past
      // the parent's bottom. For example, a 2000px parent and a dependency ending at 400 give
      // 400..2400 when there is no padding or margin.
      available.set(
          parent.getPaddingLeft() + lp.leftMargin,
          bottomNav.getBottom() + lp.topMargin,
          parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
          parent.getHeight()
              + bottomNav.getBottom()
              - parent.getPaddingBottom()
              - lp.bottomMargin);

      final Rect out = mTempRect2;
      GravityCompat.apply(
          resolveGravity(lp.gravity),
          child.getMeasuredWidth(),
          child.getMeasuredHeight(),
          available,
          out,
          layoutDirection);

      child.layout(out.left, out.top, out.right, out.bottom);

    } else {
      parent.onLayoutChild(child, layoutDirection);
    }
    return true;
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
    return dependency instanceof RecyclerView || dependency instanceof NestedScrollView;
  }

  /**
   * Both RecyclerView and NestedScrollView implement NestedScrollingChild, so the first dependency
   * of either type is returned, or null when there is none.
   */
  private View findFirstDependency(List<View> views) {
    for (int i = 0, z = views.size(); i < z; i++) {
      View view = views.get(i);
      if (view instanceof NestedScrollingChild) {
        return view;
      }
    }
    return null;
  }

  private static int resolveGravity(int gravity) {
    return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
  }
}
