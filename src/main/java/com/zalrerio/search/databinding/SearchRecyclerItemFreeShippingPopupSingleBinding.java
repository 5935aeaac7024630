/*
 * Binds one row of the single-item free-shipping popup: a ConstraintLayout root with a quantity
 * editor and texts for goods name, limit, price and property. inflate inflates the row, optionally
 * attaches it and hands it to bind; bind resolves the five children by id in declaration order and
 * throws a NullPointerException naming the first one absent. A returned binding therefore has all
 * five fields set and tied to that one inflated view.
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
import com.zalrerio.search.freeship.FreeShipEditNumberView;

public final class SearchRecyclerItemFreeShippingPopupSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FreeShipEditNumberView; findViewById returns the view as that type through a generic
   * cast, so a view of another class under this id fails with ClassCastException at assignment.
   */
  @NonNull
  public final FreeShipEditNumberView editNumberView;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvLimit;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProperty;

  private SearchRecyclerItemFreeShippingPopupSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FreeShipEditNumberView editNumberView, @NonNull TextView tvGoodsName,
      @NonNull TextView tvLimit, @NonNull TextView tvPrice, @NonNull TextView tvProperty) {
    this.rootView = rootView;
    this.editNumberView = editNumberView;
    this.tvGoodsName = tvGoodsName;
    this.tvLimit = tvLimit;
    this.tvPrice = tvPrice;
    this.tvProperty = tvProperty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchRecyclerItemFreeShippingPopupSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflation, so attachToParent true needs a non-null parent or
   * addView throws.
   */
  @NonNull
  public static SearchRecyclerItemFreeShippingPopupSingleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_recycler_item_free_shipping_popup_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRecyclerItemFreeShippingPopupSingleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit_number_view;
      FreeShipEditNumberView editNumberView = rootView.findViewById(id);
      if (editNumberView == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      TextView tvLimit = rootView.findViewById(id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_property;
      TextView tvProperty = rootView.findViewById(id);
      if (tvProperty == null) {
        break missingId;
      }

      return new SearchRecyclerItemFreeShippingPopupSingleBinding((ConstraintLayout) rootView,
          editNumberView, tvGoodsName, tvLimit, tvPrice, tvProperty);
    }
    // If several children are missing only the first in lookup order is reported; with both
    // tv_limit and tv_price absent, the message names tv_limit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
