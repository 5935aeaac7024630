/*
 * Wraps the fragment_rt_recommend_goods layout, whose root is the RecyclerView itself, so both
 * stored fields refer to one object. Binding needs no id lookups and cannot report a missing view.
 * It only rejects a null root or a root of another type.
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

public final class FragmentRtRecommendGoodsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  private FragmentRtRecommendGoodsBinding(@NonNull RecyclerView rootView,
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
  public static FragmentRtRecommendGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the RecyclerView root receives no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRtRecommendGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params. It is attached explicitly below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rt_recommend_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRtRecommendGoodsBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop null at runtime, hence this explicit check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same root reference is stored twice: once as the root and once as the list.
    RecyclerView categoryRecyclerView = (RecyclerView) rootView;

    return new FragmentRtRecommendGoodsBinding((RecyclerView) rootView, categoryRecyclerView);
  }
}
