/*
 * Binds the views of the search_item_goods_grid layout to typed fields, so callers can reach each
 * child without doing their own lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up 21 required children by id in a fixed order and calls the private
 * constructor only after every lookup succeeds. A missing view ends bind with a
 * NullPointerException naming that resource, so no binding ever holds a null view.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout;
import cn.zalrerio.ui.widget.tag.TagLayout;

import com.zalrerio.search.R;
import com.zalrerio.search.widget.ListEditNumView;
import com.zalrerio.search.widget.SquareImageView;
import com.yt.widgets.MaskView;

/**
 * Its fields differ from SearchItemGoodsNewBinding only by the extra textItemType and by itemImg
 * being a SquareImageView instead of an ImageView.
 */
public final class SearchItemGoodsGridBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same object bind received, already cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addCartLayout;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final ListEditNumView editNumber;

  @NonNull
  public final ConstraintLayout editNumberGroup;

  /**
   * Declared as a plain View, as are fakeMinus and fakePlus, so bind accepts any view class under
   * these ids and callers get only View methods.
   */
  @NonNull
  public final View fakeInput;

  @NonNull
  public final View fakeMinus;

  @NonNull
  public final View fakePlus;

  @NonNull
  public final TagLayout firstTag;

  @NonNull
  public final ImageView framePic;

  @NonNull
  public final TextView frameText;

  @NonNull
  public final SquareImageView itemImg;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final MaskView mask;

  @NonNull
  public final TextView orderStock;

  @NonNull
  public final TextView originPrice;

  @NonNull
  public final YTRoundRelativeLayout storeLayout;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TagLayout tagList;

  @NonNull
  public final TextView textItemType;

  @NonNull
  public final TextView topList;

  @NonNull
  public final FrameLayout topListLayout;

  /**
   * Private, so bind is the only way to create an instance; the arguments are stored unchecked
   * because bind has already rejected nulls.
   */
  private SearchItemGoodsGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addCartLayout, @NonNull TextView currentPrice,
      @NonNull ListEditNumView editNumber, @NonNull ConstraintLayout editNumberGroup,
      @NonNull View fakeInput, @NonNull View fakeMinus, @NonNull View fakePlus,
      @NonNull TagLayout firstTag, @NonNull ImageView framePic, @NonNull TextView frameText,
      @NonNull SquareImageView itemImg, @NonNull TextView itemTitle, @NonNull MaskView mask,
      @NonNull TextView orderStock, @NonNull TextView originPrice,
      @NonNull YTRoundRelativeLayout storeLayout, @NonNull TextView storeName,
      @NonNull TagLayout tagList, @NonNull TextView textItemType, @NonNull TextView topList,
      @NonNull FrameLayout topListLayout) {
    this.rootView = rootView;
    this.addCartLayout = addCartLayout;
    this.currentPrice = currentPrice;
    this.editNumber = editNumber;
    this.editNumberGroup = editNumberGroup;
    this.fakeInput = fakeInput;
    this.fakeMinus = fakeMinus;
    this.fakePlus = fakePlus;
    this.firstTag = firstTag;
    this.framePic = framePic;
    this.frameText = frameText;
    this.itemImg = itemImg;
    this.itemTitle = itemTitle;
    this.mask = mask;
    this.orderStock = orderStock;
    this.originPrice = originPrice;
    this.storeLayout = storeLayout;
    this.storeName = storeName;
    this.tagList = tagList;
    this.textItemType = textItemType;
    this.topList = topList;
    this.topListLayout = topListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemGoodsGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from its XML layout attributes
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemGoodsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater never attaches the view itself; parent only supplies
    // layout parameters for the root, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.search_item_goods_grid, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a layout missing a required view throws only after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static SearchItemGoodsGridBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id lives outside the labeled block, so after a break it still holds the id whose lookup
    // failed; each break follows an assignment to id, so it is always set when read below.
    missingId: {
      id = R.id.add_cart_layout;
      // findViewById checks rootView itself, then its descendants, and returns the first match.
      // The assignment casts the result, so a view of another class under this id throws
      // ClassCastException here rather than breaking out.
      FrameLayout addCartLayout = rootView.findViewById(id);
      if (addCartLayout == null) {
        break missingId;
      }

      id = R.id.current_price;
      TextView currentPrice = rootView.findViewById(id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.edit_number;
      ListEditNumView editNumber = rootView.findViewById(id);
      if (editNumber == null) {
        break missingId;
      }

      id = R.id.edit_number_group;
      ConstraintLayout editNumberGroup = rootView.findViewById(id);
      if (editNumberGroup == null) {
        break missingId;
      }

      id = R.id.fake_input;
      View fakeInput = rootView.findViewById(id);
      if (fakeInput == null) {
        break missingId;
      }

      id = R.id.fake_minus;
      View fakeMinus = rootView.findViewById(id);
      if (fakeMinus == null) {
        break missingId;
      }

      id = R.id.fake_plus;
      View fakePlus = rootView.findViewById(id);
      if (fakePlus == null) {
        break missingId;
      }

      id = R.id.first_tag;
      TagLayout firstTag = rootView.findViewById(id);
      if (firstTag == null) {
        break missingId;
      }

      id = R.id.frame_pic;
      ImageView framePic = rootView.findViewById(id);
      if (framePic == null) {
        break missingId;
      }

      id = R.id.frame_text;
      TextView frameText = rootView.findViewById(id);
      if (frameText == null) {
        break missingId;
      }

      id = R.id.item_img;
      SquareImageView itemImg = rootView.findViewById(id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.mask;
      MaskView mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.order_stock;
      TextView orderStock = rootView.findViewById(id);
      if (orderStock == null) {
        break missingId;
      }

      id = R.id.origin_price;
      TextView originPrice = rootView.findViewById(id);
      if (originPrice == null) {
        break missingId;
      }

      id = R.id.store_layout;
      YTRoundRelativeLayout storeLayout = rootView.findViewById(id);
      if (storeLayout == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.tag_list;
      TagLayout tagList = rootView.findViewById(id);
      if (tagList == null) {
        break missingId;
      }

      // This lookup exists here but not in SearchItemGoodsNewBinding.bind, so a layout lacking
      // this id fails at this step even when every other view exists.
      id = R.id.textItemType;
      TextView textItemType = rootView.findViewById(id);
      if (textItemType == null) {
        break missingId;
      }

      id = R.id.top_list;
      TextView topList = rootView.findViewById(id);
      if (topList == null) {
        break missingId;
      }

      id = R.id.top_list_layout;
      FrameLayout topListLayout = rootView.findViewById(id);
      if (topListLayout == null) {
        break missingId;
      }

      // Reached only when all 21 lookups have succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout, and that check comes after the lookups.
      return new SearchItemGoodsGridBinding((ConstraintLayout) rootView, addCartLayout,
          currentPrice, editNumber, editNumberGroup, fakeInput, fakeMinus, fakePlus, firstTag,
          framePic, frameText, itemImg, itemTitle, mask, orderStock, originPrice, storeLayout,
          storeName, tagList, textItemType, topList, topListLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if add_cart_layout is found but current_price is not, id stays
    // R.id.current_price and the message ends with that resource's full name; the exception is
    // unchecked, so callers of bind and inflate do not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
