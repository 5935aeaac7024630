/*
 * Wraps the recommended-goods card layout and holds direct references to its image, mask, frame,
 * name, order count, price and tag views, so callers skip repeated lookups. Callers get an
 * instance from either inflate overload, both of which end in bind, or call bind on a view they
 * already inflated. bind resolves each child once, in a fixed order. It fails fast with a
 * NullPointerException naming the first ID it cannot find, so a layout edit that drops or renames
 * a view shows up when the item is bound. The root must be a CardView.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.tag.TagLayout;

import com.yt.mall.recommend.R;
import com.yt.widgets.MaskView;

public final class ItemViewRecommendGoodsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout imgContainer;

  @NonNull
  public final TagLayout recGoodsRvTagList;

  @NonNull
  public final ImageView recItemFrame;

  @NonNull
  public final TextView recItemFrameText;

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
  public final LinearLayout recItemPriceContainer;

  /**
   * Not found by ID: bind assigns the root view itself, so this field and getRoot refer to one
   * object.
   */
  @NonNull
  public final CardView recItemRoot;

  private ItemViewRecommendGoodsBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout imgContainer, @NonNull TagLayout recGoodsRvTagList,
      @NonNull ImageView recItemFrame, @NonNull TextView recItemFrameText,
      @NonNull ImageView recItemImg, @NonNull MaskView recItemMask, @NonNull TextView recItemName,
      @NonNull TextView recItemOrderCnt, @NonNull TextView recItemPrice,
      @NonNull LinearLayout recItemPriceContainer, @NonNull CardView recItemRoot) {
    this.rootView = rootView;
    this.imgContainer = imgContainer;
    this.recGoodsRvTagList = recGoodsRvTagList;
    this.recItemFrame = recItemFrame;
    this.recItemFrameText = recItemFrameText;
    this.recItemImg = recItemImg;
    this.recItemMask = recItemMask;
    this.recItemName = recItemName;
    this.recItemOrderCnt = recItemOrderCnt;
    this.recItemPrice = recItemPrice;
    this.recItemPriceContainer = recItemPriceContainer;
    this.recItemRoot = recItemRoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_* attributes are dropped; use the three-argument overload for items placed in a list or
   * group.
   */
  @NonNull
  public static ItemViewRecommendGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewRecommendGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent, while the
    // explicit addView below does any attaching; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_recommend_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRecommendGoodsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A null result breaks out of this labeled
    // block with id still holding the absent view's ID, and the code after the block turns it into
    // the exception message.
    missingId: {
      id = R.id.imgContainer;
      ConstraintLayout imgContainer = rootView.findViewById(id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.rec_goods_rv_tag_list;
      TagLayout recGoodsRvTagList = rootView.findViewById(id);
      if (recGoodsRvTagList == null) {
        break missingId;
      }

      id = R.id.rec_item_frame;
      ImageView recItemFrame = rootView.findViewById(id);
      if (recItemFrame == null) {
        break missingId;
      }

      id = R.id.rec_item_frame_text;
      TextView recItemFrameText = rootView.findViewById(id);
      if (recItemFrameText == null) {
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

      id = R.id.rec_item_price_container;
      LinearLayout recItemPriceContainer = rootView.findViewById(id);
      if (recItemPriceContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a CardView.
      CardView recItemRoot = (CardView) rootView;

      return new ItemViewRecommendGoodsBinding((CardView) rootView, imgContainer,
          recGoodsRvTagList, recItemFrame, recItemFrameText, recItemImg, recItemMask, recItemName,
          recItemOrderCnt, recItemPrice, recItemPriceContainer, recItemRoot);
    }
    // getResourceName gives the full resource name, so a missing rec_item_price is reported by
    // name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
