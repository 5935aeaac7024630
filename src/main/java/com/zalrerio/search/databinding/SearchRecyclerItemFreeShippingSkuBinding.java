/*
 * Binds one SKU row of the free-shipping selection: a ConstraintLayout root with a quantity editor
 * and texts for the SKU limit, price and property. inflate always ends in bind, which looks up the
 * four children by id one after another and throws a NullPointerException naming the first missing
 * id, so every field of a returned binding is non-null.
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

public final class SearchRecyclerItemFreeShippingSkuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first, so a layout lacking it is reported by this id even if other children are
   * missing too.
   */
  @NonNull
  public final FreeShipEditNumberView skuEditView;

  @NonNull
  public final TextView tvSkuLimit;

  @NonNull
  public final TextView tvSkuPrice;

  @NonNull
  public final TextView tvSkuProperty;

  private SearchRecyclerItemFreeShippingSkuBinding(@NonNull ConstraintLayout rootView,
      @NonNull FreeShipEditNumberView skuEditView, @NonNull TextView tvSkuLimit,
      @NonNull TextView tvSkuPrice, @NonNull TextView tvSkuProperty) {
    this.rootView = rootView;
    this.skuEditView = skuEditView;
    this.tvSkuLimit = tvSkuLimit;
    this.tvSkuPrice = tvSkuPrice;
    this.tvSkuProperty = tvSkuProperty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the row gets no layout params from a
   * container until it is added to one.
   */
  @NonNull
  public static SearchRecyclerItemFreeShippingSkuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; attaching happens through addView,
   * which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static SearchRecyclerItemFreeShippingSkuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_recycler_item_free_shipping_sku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRecyclerItemFreeShippingSkuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.sku_edit_view;
      FreeShipEditNumberView skuEditView = rootView.findViewById(id);
      if (skuEditView == null) {
        break missingId;
      }

      id = R.id.tv_sku_limit;
      TextView tvSkuLimit = rootView.findViewById(id);
      if (tvSkuLimit == null) {
        break missingId;
      }

      id = R.id.tv_sku_price;
      TextView tvSkuPrice = rootView.findViewById(id);
      if (tvSkuPrice == null) {
        break missingId;
      }

      id = R.id.tv_sku_property;
      TextView tvSkuProperty = rootView.findViewById(id);
      if (tvSkuProperty == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens only here, after all four lookups
      // succeed.
      return new SearchRecyclerItemFreeShippingSkuBinding((ConstraintLayout) rootView, skuEditView,
          tvSkuLimit, tvSkuPrice, tvSkuProperty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
