/*
 * Binds the item_view_recommend_four_goods layout, rooted in a FrameLayout, to four
 * FixedRatioImageView slots and a title TextView. bind checks itemFourGoods1 through
 * itemFourGoods4 and then itemFourGoodsTitle, in that order. The first missing id stops binding
 * with a NullPointerException naming it, so no partly filled binding is returned. Both inflate
 * overloads finish in bind, and the private constructor stores only views that bind has checked.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.mall.recommend.R;
import com.yt.widgets.FixedRatioImageView;

public final class ItemViewRecommendFourGoodsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The four image slots are separate fields, not an array, so code that fills them must address
   * each by its number.
   */
  @NonNull
  public final FixedRatioImageView itemFourGoods1;

  @NonNull
  public final FixedRatioImageView itemFourGoods2;

  @NonNull
  public final FixedRatioImageView itemFourGoods3;

  @NonNull
  public final FixedRatioImageView itemFourGoods4;

  @NonNull
  public final TextView itemFourGoodsTitle;

  private ItemViewRecommendFourGoodsBinding(@NonNull FrameLayout rootView,
      @NonNull FixedRatioImageView itemFourGoods1,
      @NonNull FixedRatioImageView itemFourGoods2,
      @NonNull FixedRatioImageView itemFourGoods3,
      @NonNull FixedRatioImageView itemFourGoods4,
      @NonNull TextView itemFourGoodsTitle) {
    this.rootView = rootView;
    this.itemFourGoods1 = itemFourGoods1;
    this.itemFourGoods2 = itemFourGoods2;
    this.itemFourGoods3 = itemFourGoods3;
    this.itemFourGoods4 = itemFourGoods4;
    this.itemFourGoodsTitle = itemFourGoodsTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewRecommendFourGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewRecommendFourGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params, and the attach is done by hand below. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_view_recommend_four_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRecommendFourGoodsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing id is reported below.
    int id;
    // Example: if a layout has itemFourGoods1 and itemFourGoods2 but no itemFourGoods3, binding
    // leaves the block at the third check. id keeps the value for itemFourGoods3, and
    // itemFourGoods4 and the title are never looked up.
    missingId: {
      id = R.id.itemFourGoods1;
      FixedRatioImageView itemFourGoods1 = rootView.findViewById(id);
      if (itemFourGoods1 == null) {
        break missingId;
      }

      id = R.id.itemFourGoods2;
      FixedRatioImageView itemFourGoods2 = rootView.findViewById(id);
      if (itemFourGoods2 == null) {
        break missingId;
      }

      id = R.id.itemFourGoods3;
      FixedRatioImageView itemFourGoods3 = rootView.findViewById(id);
      if (itemFourGoods3 == null) {
        break missingId;
      }

      id = R.id.itemFourGoods4;
      FixedRatioImageView itemFourGoods4 = rootView.findViewById(id);
      if (itemFourGoods4 == null) {
        break missingId;
      }

      id = R.id.itemFourGoodsTitle;
      TextView itemFourGoodsTitle = rootView.findViewById(id);
      if (itemFourGoodsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when all five
      // ids were found.
      return new ItemViewRecommendFourGoodsBinding((FrameLayout) rootView, itemFourGoods1,
          itemFourGoods2, itemFourGoods3, itemFourGoods4, itemFourGoodsTitle);
    }
    // Converts the id that failed into its resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
