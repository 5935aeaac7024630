/*
 * Wraps the fragment_recommend_goods layout, whose root view is itself the RecyclerView. As a
 * result, rootView and categoryRecyclerView point at the same object. There is no child lookup, so
 * bind fails only on a null root or on a root of the wrong type.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yt.mall.recommend.R;

public final class FragmentRecommendGoodsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  private FragmentRecommendGoodsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView categoryRecyclerView) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only lends layout params. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_recommend_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendGoodsBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with an exception named
    // after the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast rather than looked up by id. A root that is not a RecyclerView throws
    // ClassCastException.
    RecyclerView categoryRecyclerView = (RecyclerView) rootView;

    return new FragmentRecommendGoodsBinding((RecyclerView) rootView, categoryRecyclerView);
  }
}
