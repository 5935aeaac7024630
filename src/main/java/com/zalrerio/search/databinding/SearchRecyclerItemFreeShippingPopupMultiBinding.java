/*
 * Binds one row of the multi-item free-shipping popup list: a ConstraintLayout root holding a
 * goods title and a LinearLayout meant to take SKU entries. inflate creates the row and passes it
 * to bind, which requires both children by id and throws a NullPointerException naming the first
 * missing one.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class SearchRecyclerItemFreeShippingPopupMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the container is bound here; whatever rows it later holds are added by callers, since
   * bind checks nothing inside it.
   */
  @NonNull
  public final LinearLayout llSkuContainer;

  @NonNull
  public final TextView tvGoodsTitle;

  private SearchRecyclerItemFreeShippingPopupMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSkuContainer, @NonNull TextView tvGoodsTitle) {
    this.rootView = rootView;
    this.llSkuContainer = llSkuContainer;
    this.tvGoodsTitle = tvGoodsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchRecyclerItemFreeShippingPopupMultiBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchRecyclerItemFreeShippingPopupMultiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_recycler_item_free_shipping_popup_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRecyclerItemFreeShippingPopupMultiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_sku_container;
      LinearLayout llSkuContainer = rootView.findViewById(id);
      if (llSkuContainer == null) {
        break missingId;
      }

      id = R.id.tv_goods_title;
      TextView tvGoodsTitle = rootView.findViewById(id);
      if (tvGoodsTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed, so a missing child
      // is reported before a wrong root type would be.
      return new SearchRecyclerItemFreeShippingPopupMultiBinding((ConstraintLayout) rootView,
          llSkuContainer, tvGoodsTitle);
    }
    // Example: with the title absent, id is R.id.tv_goods_title when the break jumps here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
