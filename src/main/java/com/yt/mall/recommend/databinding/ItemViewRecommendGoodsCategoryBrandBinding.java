/*
 * Holds references to the views of the category/brand variant of the recommended-goods item:
 * channel label, image, mask, name, order count, price and tag icon, under a ConstraintLayout
 * root. Both inflate overloads lead into bind, which finds each child by ID exactly once. It stops
 * at the first missing child and throws a NullPointerException carrying that ID's resource name.
 * Unlike the card variant there is no separate field for the root, so getRoot is the only way to
 * reach it.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yt.mall.recommend.R;
import com.yt.widgets.MaskView;

public final class ItemViewRecommendGoodsCategoryBrandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView recItemChannel;

  @NonNull
  public final ImageView recItemImg;

  @NonNull
  public final MaskView recItemMask;

  @NonNull
  public final TextView recItemName;

  @NonNull
  public final TextView recItemOrderCnt;

  @NonNull
  public final TextView recItemPrice;

  @NonNull
  public final ImageView recItemTag;

  private ItemViewRecommendGoodsCategoryBrandBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView recItemChannel, @NonNull ImageView recItemImg,
      @NonNull MaskView recItemMask, @NonNull TextView recItemName,
      @NonNull TextView recItemOrderCnt, @NonNull TextView recItemPrice,
      @NonNull ImageView recItemTag) {
    this.rootView = rootView;
    this.recItemChannel = recItemChannel;
    this.recItemImg = recItemImg;
    this.recItemMask = recItemMask;
    this.recItemName = recItemName;
    this.recItemOrderCnt = recItemOrderCnt;
    this.recItemPrice = recItemPrice;
    this.recItemTag = recItemTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewRecommendGoodsCategoryBrandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are dropped, since no container is available
    // to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewRecommendGoodsCategoryBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; any attaching happens through addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_view_recommend_goods_category_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRecommendGoodsCategoryBrandBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and the first null jumps past the return with id left at that
    // view's ID, so only one missing view is reported even when several are absent.
    missingId: {
      id = R.id.rec_item_channel;
      TextView recItemChannel = rootView.findViewById(id);
      if (recItemChannel == null) {
        break missingId;
      }

      id = R.id.rec_item_img;
      ImageView recItemImg = rootView.findViewById(id);
      if (recItemImg == null) {
        break missingId;
      }

      id = R.id.rec_item_mask;
      MaskView recItemMask = rootView.findViewById(id);
      if (recItemMask == null) {
        break missingId;
      }

      id = R.id.rec_item_name;
      TextView recItemName = rootView.findViewById(id);
      if (recItemName == null) {
        break missingId;
      }

      id = R.id.rec_item_order_cnt;
      TextView recItemOrderCnt = rootView.findViewById(id);
      if (recItemOrderCnt == null) {
        break missingId;
      }

      id = R.id.rec_item_price;
      TextView recItemPrice = rootView.findViewById(id);
      if (recItemPrice == null) {
        break missingId;
      }

      id = R.id.rec_item_tag;
      ImageView recItemTag = rootView.findViewById(id);
      if (recItemTag == null) {
        break missingId;
      }

      // The root cast runs only after all child lookups succeed, and throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ItemViewRecommendGoodsCategoryBrandBinding((ConstraintLayout) rootView,
          recItemChannel, recItemImg, recItemMask, recItemName, recItemOrderCnt, recItemPrice,
          recItemTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
