/*
 * Inflates and binds the top shop header layout: a ConstraintLayout root with an activity image, a
 * circular shop avatar and three texts for the discount message, the "in" label and the shop name.
 * inflate always goes through bind, and bind walks the child ids in a fixed order, stopping at the
 * first one that findViewById cannot resolve and throwing a NullPointerException that names it. A
 * binding is only built once all five children are found, so its public fields are never null and
 * stay tied to the one inflated view tree.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.zalrerio.search.widget.AutoHeightImageView;
import com.yt.widgets.CircleImageView;

public final class SearchLayoutTopShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoHeightImageView searchIvShopActivityImage;

  @NonNull
  public final CircleImageView searchIvShopAvatar;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout searchLayoutTopShop;

  @NonNull
  public final TextView searchTvShopDiscountMsg;

  @NonNull
  public final TextView searchTvShopIn;

  @NonNull
  public final TextView searchTvShopName;

  private SearchLayoutTopShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoHeightImageView searchIvShopActivityImage,
      @NonNull CircleImageView searchIvShopAvatar,
      @NonNull ConstraintLayout searchLayoutTopShop, @NonNull TextView searchTvShopDiscountMsg,
      @NonNull TextView searchTvShopIn, @NonNull TextView searchTvShopName) {
    this.rootView = rootView;
    this.searchIvShopActivityImage = searchIvShopActivityImage;
    this.searchIvShopAvatar = searchIvShopAvatar;
    this.searchLayoutTopShop = searchLayoutTopShop;
    this.searchTvShopDiscountMsg = searchTvShopDiscountMsg;
    this.searchTvShopIn = searchTvShopIn;
    this.searchTvShopName = searchTvShopName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutTopShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so it never attaches the view itself, then calls parent.addView
   * only when attachToParent is true; passing true with a null parent therefore throws from
   * addView.
   */
  @NonNull
  public static SearchLayoutTopShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_layout_top_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutTopShopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.search_iv_shop_activity_image;
      AutoHeightImageView searchIvShopActivityImage = rootView.findViewById(id);
      if (searchIvShopActivityImage == null) {
        break missingId;
      }

      id = R.id.search_iv_shop_avatar;
      CircleImageView searchIvShopAvatar = rootView.findViewById(id);
      if (searchIvShopAvatar == null) {
        break missingId;
      }

      // The root doubles as the shop container; if the layout's root is not a ConstraintLayout
      // this cast throws ClassCastException before the remaining lookups run.
      ConstraintLayout searchLayoutTopShop = (ConstraintLayout) rootView;

      id = R.id.search_tv_shop_discount_msg;
      TextView searchTvShopDiscountMsg = rootView.findViewById(id);
      if (searchTvShopDiscountMsg == null) {
        break missingId;
      }

      id = R.id.search_tv_shop_in;
      TextView searchTvShopIn = rootView.findViewById(id);
      if (searchTvShopIn == null) {
        break missingId;
      }

      id = R.id.search_tv_shop_name;
      TextView searchTvShopName = rootView.findViewById(id);
      if (searchTvShopName == null) {
        break missingId;
      }

      return new SearchLayoutTopShopBinding((ConstraintLayout) rootView, searchIvShopActivityImage,
          searchIvShopAvatar, searchLayoutTopShop, searchTvShopDiscountMsg, searchTvShopIn,
          searchTvShopName);
    }
    // Reached only through a break; for example, if the discount text is missing, id is
    // R.id.search_tv_shop_discount_msg here and the exception message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
