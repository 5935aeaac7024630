/*
 * Wraps the item_recommend_list layout, whose root is a RecommendRecyclerView used directly as the
 * item's list. mRecommendRecyclerView and getRoot therefore return the same object. bind only
 * checks for null and casts, so a root of another type throws ClassCastException rather than the
 * missing-id error.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.mall.recommend.R;
import com.yt.mall.recommend.widget.RecommendRecyclerView;

public final class ItemRecommendListBinding implements ViewBinding {
  @NonNull
  private final RecommendRecyclerView rootView;

  @NonNull
  public final RecommendRecyclerView mRecommendRecyclerView;

  private ItemRecommendListBinding(@NonNull RecommendRecyclerView rootView,
      @NonNull RecommendRecyclerView mRecommendRecyclerView) {
    this.rootView = rootView;
    this.mRecommendRecyclerView = mRecommendRecyclerView;
  }

  @Override
  @NonNull
  public RecommendRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent supplies only layout params. Attaching below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_recommend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendListBinding bind(@NonNull View rootView) {
    // A null root is rejected here because @NonNull gives no runtime guarantee.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list, so no findViewById is needed.
    RecommendRecyclerView mRecommendRecyclerView = (RecommendRecyclerView) rootView;

    return new ItemRecommendListBinding((RecommendRecyclerView) rootView, mRecommendRecyclerView);
  }
}
