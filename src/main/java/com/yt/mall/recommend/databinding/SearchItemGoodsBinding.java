/*
 * Holds references to the views of a search-result goods item, including a nested RecyclerView for
 * its tags and a store row, under a ConstraintLayout root. Both inflate overloads end in bind,
 * which resolves each of the twelve child IDs once, in declaration order. The first ID that finds
 * nothing stops binding with a NullPointerException naming that ID's resource, so every field of
 * an existing instance is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout;

import com.yt.mall.recommend.R;
import com.yt.widgets.MaskView;
import com.yt.widgets.rating.RatingView;

public final class SearchItemGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingView ratingBar;

  @NonNull
  public final MaskView searcgTvMask;

  @NonNull
  public final ImageView searchIvGoodsTag;

  @NonNull
  public final ImageView searchIvItemImg;

  @NonNull
  public final RecyclerView searchRvTagList;

  @NonNull
  public final TextView searchTvItemCurrentprice;

  @NonNull
  public final TextView searchTvItemFirsttag;

  @NonNull
  public final TextView searchTvItemOrderstock;

  @NonNull
  public final TextView searchTvItemOriginprice;

  @NonNull
  public final TextView searchTvItemTitle;

  @NonNull
  public final YTRoundRelativeLayout storeLayout;

  @NonNull
  public final TextView storeName;

  private SearchItemGoodsBinding(@NonNull ConstraintLayout rootView, @NonNull RatingView ratingBar,
      @NonNull MaskView searcgTvMask, @NonNull ImageView searchIvGoodsTag,
      @NonNull ImageView searchIvItemImg, @NonNull RecyclerView searchRvTagList,
      @NonNull TextView searchTvItemCurrentprice, @NonNull TextView searchTvItemFirsttag,
      @NonNull TextView searchTvItemOrderstock, @NonNull TextView searchTvItemOriginprice,
      @NonNull TextView searchTvItemTitle, @NonNull YTRoundRelativeLayout storeLayout,
      @NonNull TextView storeName) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.searcgTvMask = searcgTvMask;
    this.searchIvGoodsTag = searchIvGoodsTag;
    this.searchIvItemImg = searchIvItemImg;
    this.searchRvTagList = searchRvTagList;
    this.searchTvItemCurrentprice = searchTvItemCurrentprice;
    this.searchTvItemFirsttag = searchTvItemFirsttag;
    this.searchTvItemOrderstock = searchTvItemOrderstock;
    this.searchTvItemOriginprice = searchTvItemOriginprice;
    this.searchTvItemTitle = searchTvItemTitle;
    this.storeLayout = storeLayout;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_* attributes are dropped, since there is no container to
    // build params from; list adapters should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while
    // addView below does any attaching; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.search_item_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemGoodsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor, and id then holds the ID of the
    // lookup that returned null. For example, if only store_name is missing, all eleven earlier
    // lookups pass and the message names store_name.
    missingId: {
      id = R.id.rating_bar;
      // findViewById searches the whole subtree, so each view may sit at any depth under the root,
      // not only as a direct child.
      RatingView ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.searcg_tv_mask;
      MaskView searcgTvMask = rootView.findViewById(id);
      if (searcgTvMask == null) {
        break missingId;
      }

      id = R.id.search_iv_goods_tag;
      ImageView searchIvGoodsTag = rootView.findViewById(id);
      if (searchIvGoodsTag == null) {
        break missingId;
      }

      id = R.id.search_iv_item_img;
      ImageView searchIvItemImg = rootView.findViewById(id);
      if (searchIvItemImg == null) {
        break missingId;
      }

      id = R.id.search_rv_tag_list;
      RecyclerView searchRvTagList = rootView.findViewById(id);
      if (searchRvTagList == null) {
        break missingId;
      }

      id = R.id.search_tv_item_currentprice;
      TextView searchTvItemCurrentprice = rootView.findViewById(id);
      if (searchTvItemCurrentprice == null) {
        break missingId;
      }

      id = R.id.search_tv_item_firsttag;
      TextView searchTvItemFirsttag = rootView.findViewById(id);
      if (searchTvItemFirsttag == null) {
        break missingId;
      }

      id = R.id.search_tv_item_orderstock;
      TextView searchTvItemOrderstock = rootView.findViewById(id);
      if (searchTvItemOrderstock == null) {
        break missingId;
      }

      id = R.id.search_tv_item_originprice;
      TextView searchTvItemOriginprice = rootView.findViewById(id);
      if (searchTvItemOriginprice == null) {
        break missingId;
      }

      id = R.id.search_tv_item_title;
      TextView searchTvItemTitle = rootView.findViewById(id);
      if (searchTvItemTitle == null) {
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

      // The root cast runs only after every child is found; a root that is not a ConstraintLayout
      // then throws ClassCastException rather than the missing-view exception.
      return new SearchItemGoodsBinding((ConstraintLayout) rootView, ratingBar, searcgTvMask,
          searchIvGoodsTag, searchIvItemImg, searchRvTagList, searchTvItemCurrentprice,
          searchTvItemFirsttag, searchTvItemOrderstock, searchTvItemOriginprice, searchTvItemTitle,
          storeLayout, storeName);
    }
    // Turns the int ID into its full resource name, so the failure message names the layout view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
