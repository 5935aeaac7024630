/*
 * Wraps the item_view_category_recommend_title layout, whose only view is a TextView root that
 * doubles as recommendTitle. bind performs no id lookups. It fails only on a null root or on a
 * root that is not a TextView.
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

public final class ItemViewCategoryRecommendTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView recommendTitle;

  private ItemViewCategoryRecommendTitleBinding(@NonNull TextView rootView,
      @NonNull TextView recommendTitle) {
    this.rootView = rootView;
    this.recommendTitle = recommendTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewCategoryRecommendTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the title root is left detached without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewCategoryRecommendTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. The manual attach below throws if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.item_view_category_recommend_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewCategoryRecommendTitleBinding bind(@NonNull View rootView) {
    // Null is checked explicitly since the annotation is not a runtime check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // recommendTitle is the root itself, so writing its text changes the whole item.
    TextView recommendTitle = (TextView) rootView;

    return new ItemViewCategoryRecommendTitleBinding((TextView) rootView, recommendTitle);
  }
}
