/*
 * Holds typed references to a goods-list header with a LinearLayout root. It exposes four
 * sort-choice TextViews, three IconTextViews, a filter container and a price container. bind looks
 * up nine children by ID in a fixed order. It stops at the first absent one and throws an
 * exception naming its resource. Otherwise it passes all the references to the private
 * constructor. llSelectContainer is not looked up: it is the root itself. Both inflate overloads
 * inflate the header layout and end in bind, so every path to an instance goes through these
 * checks.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;

public final class HeaderGoodsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView iconGoodsListDown;

  @NonNull
  public final IconTextView iconGoodsListUp;

  @NonNull
  public final LinearLayout llFilterContainer;

  /**
   * Holds the same object as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout llSelectContainer;

  @NonNull
  public final RelativeLayout rlGoodslistPriceContainer;

  @NonNull
  public final IconTextView tvSelectFilterIcon;

  @NonNull
  public final TextView tvSelectNew;

  @NonNull
  public final TextView tvSelectPopularity;

  @NonNull
  public final TextView tvSelectSales;

  @NonNull
  public final TextView tvSelectSearch;

  private HeaderGoodsListBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView iconGoodsListDown, @NonNull IconTextView iconGoodsListUp,
      @NonNull LinearLayout llFilterContainer, @NonNull LinearLayout llSelectContainer,
      @NonNull RelativeLayout rlGoodslistPriceContainer, @NonNull IconTextView tvSelectFilterIcon,
      @NonNull TextView tvSelectNew, @NonNull TextView tvSelectPopularity,
      @NonNull TextView tvSelectSales, @NonNull TextView tvSelectSearch) {
    this.rootView = rootView;
    this.iconGoodsListDown = iconGoodsListDown;
    this.iconGoodsListUp = iconGoodsListUp;
    this.llFilterContainer = llFilterContainer;
    this.llSelectContainer = llSelectContainer;
    this.rlGoodslistPriceContainer = rlGoodslistPriceContainer;
    this.tvSelectFilterIcon = tvSelectFilterIcon;
    this.tvSelectNew = tvSelectNew;
    this.tvSelectPopularity = tvSelectPopularity;
    this.tvSelectSales = tvSelectSales;
    this.tvSelectSearch = tvSelectSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the header's own root, which is what bind expects; attachment
    // to the parent happens separately.
    View root = inflater.inflate(R.layout.header_goods_list, parent, false);
    // parent must be non-null when this flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderGoodsListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Because id is reassigned before each lookup, a break leaves it at the failing ID. For
    // example, if tv_select_new is absent, the five lookups before it succeed, the break fires on
    // it, and the message names tv_select_new.
    missingId: {
      id = R.id.icon_goods_list_down;
      IconTextView iconGoodsListDown = rootView.findViewById(id);
      if (iconGoodsListDown == null) {
        break missingId;
      }

      id = R.id.icon_goods_list_up;
      IconTextView iconGoodsListUp = rootView.findViewById(id);
      if (iconGoodsListUp == null) {
        break missingId;
      }

      id = R.id.ll_filter_container;
      LinearLayout llFilterContainer = rootView.findViewById(id);
      if (llFilterContainer == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused, so this entry can never be reported missing.
      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llSelectContainer = (LinearLayout) rootView;

      id = R.id.rl_goodslist_price_container;
      RelativeLayout rlGoodslistPriceContainer = rootView.findViewById(id);
      if (rlGoodslistPriceContainer == null) {
        break missingId;
      }

      id = R.id.tv_select_filter_icon;
      IconTextView tvSelectFilterIcon = rootView.findViewById(id);
      if (tvSelectFilterIcon == null) {
        break missingId;
      }

      id = R.id.tv_select_new;
      TextView tvSelectNew = rootView.findViewById(id);
      if (tvSelectNew == null) {
        break missingId;
      }

      id = R.id.tv_select_popularity;
      TextView tvSelectPopularity = rootView.findViewById(id);
      if (tvSelectPopularity == null) {
        break missingId;
      }

      id = R.id.tv_select_sales;
      TextView tvSelectSales = rootView.findViewById(id);
      if (tvSelectSales == null) {
        break missingId;
      }

      id = R.id.tv_select_search;
      TextView tvSelectSearch = rootView.findViewById(id);
      if (tvSelectSearch == null) {
        break missingId;
      }

      // The root reaches the constructor twice, as rootView and as llSelectContainer; arguments
      // must stay in parameter order, since several share a type.
      return new HeaderGoodsListBinding((LinearLayout) rootView, iconGoodsListDown, iconGoodsListUp,
          llFilterContainer, llSelectContainer, rlGoodslistPriceContainer, tvSelectFilterIcon,
          tvSelectNew, tvSelectPopularity, tvSelectSales, tvSelectSearch);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
