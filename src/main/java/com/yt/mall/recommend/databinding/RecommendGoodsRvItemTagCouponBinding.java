/*
 * Binds a coupon-style tag layout: a LinearLayout root, also exposed as searchTvRvitemTag, holding
 * two round text views, tagTag and tagText. Both inflate overloads end in bind, which requires
 * both children and throws a NullPointerException with the missing one's resource name.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.yt.mall.recommend.R;

public final class RecommendGoodsRvItemTagCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchTvRvitemTag;

  @NonNull
  public final YTRoundTextView tagTag;

  @NonNull
  public final YTRoundTextView tagText;

  private RecommendGoodsRvItemTagCouponBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchTvRvitemTag, @NonNull YTRoundTextView tagTag,
      @NonNull YTRoundTextView tagText) {
    this.rootView = rootView;
    this.searchTvRvitemTag = searchTvRvitemTag;
    this.tagTag = tagTag;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendGoodsRvItemTagCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendGoodsRvItemTagCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attaching goes through addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.recommend_goods_rv_item_tag_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendGoodsRvItemTagCouponBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first and needs no ID, so a root that is not a LinearLayout throws
      // ClassCastException before either child lookup runs.
      LinearLayout view = (LinearLayout) rootView;

      // tagTag is looked up before tagText, so if both are absent the message names tagTag.
      id = R.id.tagTag;
      YTRoundTextView tagTag = rootView.findViewById(id);
      if (tagTag == null) {
        break missingId;
      }

      id = R.id.tagText;
      YTRoundTextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as searchTvRvitemTag, so both
      // refer to one object.
      return new RecommendGoodsRvItemTagCouponBinding((LinearLayout) rootView, view, tagTag, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
