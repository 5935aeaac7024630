/*
 * Binds the fragment_continuous_nested_scroll_recommend layout, rooted in a FrameLayout, to its
 * nested-scroll coordinator and its swipe-refresh view. Both inflate overloads finish in bind,
 * which looks up coordinator first and then pull_to_refresh. The first id that is missing aborts
 * binding with a NullPointerException naming it. The private constructor stores only views that
 * bind has verified.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.continuous.nestedscroll.ContinuousNestedScrollLayout;
import cn.zalrerio.ui.widget.continuous.swiperefresh.ContinuousSwipeRefresh;

import com.yt.mall.recommend.R;

public final class FragmentContinuousNestedScrollRecommendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContinuousNestedScrollLayout coordinator;

  @NonNull
  public final ContinuousSwipeRefresh pullToRefresh;

  private FragmentContinuousNestedScrollRecommendBinding(@NonNull FrameLayout rootView,
      @NonNull ContinuousNestedScrollLayout coordinator,
      @NonNull ContinuousSwipeRefresh pullToRefresh) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.pullToRefresh = pullToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContinuousNestedScrollRecommendBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContinuousNestedScrollRecommendBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the attach happens by hand below. With
    // attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_continuous_nested_scroll_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContinuousNestedScrollRecommendBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing id is reported below.
    int id;
    // Example: if both ids are absent, the first break leaves the block with id set to
    // coordinator, so only coordinator is named in the error.
    missingId: {
      id = R.id.coordinator;
      ContinuousNestedScrollLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      ContinuousSwipeRefresh pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a FrameLayout.
      return new FragmentContinuousNestedScrollRecommendBinding((FrameLayout) rootView, coordinator,
          pullToRefresh);
    }
    // getResourceName turns the failing numeric id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
