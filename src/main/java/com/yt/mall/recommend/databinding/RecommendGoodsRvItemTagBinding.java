/*
 * Binds a layout whose root is itself a single TextView, so there are no child lookups: the root
 * also serves as searchTvRvitemTag. bind checks the root for null and then casts it.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.mall.recommend.R;

public final class RecommendGoodsRvItemTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView searchTvRvitemTag;

  private RecommendGoodsRvItemTagBinding(@NonNull TextView rootView,
      @NonNull TextView searchTvRvitemTag) {
    this.rootView = rootView;
    this.searchTvRvitemTag = searchTvRvitemTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendGoodsRvItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendGoodsRvItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView below does the attaching, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recommend_goods_rv_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendGoodsRvItemTagBinding bind(@NonNull View rootView) {
    // A null root would pass the cast without error, so this check is what stops a binding whose
    // views are all null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView; afterwards both fields point
    // to the same object.
    TextView view = (TextView) rootView;
    return new RecommendGoodsRvItemTagBinding((TextView) rootView, view);
  }
}
