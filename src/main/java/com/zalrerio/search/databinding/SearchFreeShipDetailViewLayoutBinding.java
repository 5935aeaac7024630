/*
 * Binds a layout that is added straight into a parent supplied by the caller rather than having a
 * root of its own. inflate adds the layout's views to parent and then binds against parent itself,
 * so getRoot returns the caller's parent. bind finds thirteen children by id in field order and
 * throws on the first one missing. The only inflate overload takes a parent, so this class cannot
 * inflate the layout standalone.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;

public final class SearchFreeShipDetailViewLayoutBinding implements ViewBinding {
  /**
   * Typed as View with no cast because it is whatever view was passed to bind; through inflate it
   * is the caller's parent, not a view of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout bottomButtonContainer;

  /**
   * Held as plain View, so any view class with this id passes the lookup; viewMaskBg is held the
   * same way.
   */
  @NonNull
  public final View bottomHorizontalDivider;

  @NonNull
  public final FrameLayout flOperation;

  @NonNull
  public final IconTextView iconClose;

  @NonNull
  public final IconTextView iconOperation;

  @NonNull
  public final LinearLayout llGoodsListContainer;

  @NonNull
  public final RecyclerView rvFreeSipping;

  @NonNull
  public final TextView tvActivityPreFix;

  @NonNull
  public final TextView tvFreeShipInfo;

  @NonNull
  public final TextView tvGoShopCart;

  @NonNull
  public final TextView tvPreOrder;

  @NonNull
  public final TextView tvTotalCondition;

  @NonNull
  public final View viewMaskBg;

  private SearchFreeShipDetailViewLayoutBinding(@NonNull View rootView,
      @NonNull ConstraintLayout bottomButtonContainer, @NonNull View bottomHorizontalDivider,
      @NonNull FrameLayout flOperation, @NonNull IconTextView iconClose,
      @NonNull IconTextView iconOperation, @NonNull LinearLayout llGoodsListContainer,
      @NonNull RecyclerView rvFreeSipping, @NonNull TextView tvActivityPreFix,
      @NonNull TextView tvFreeShipInfo, @NonNull TextView tvGoShopCart, @NonNull TextView tvPreOrder,
      @NonNull TextView tvTotalCondition, @NonNull View viewMaskBg) {
    this.rootView = rootView;
    this.bottomButtonContainer = bottomButtonContainer;
    this.bottomHorizontalDivider = bottomHorizontalDivider;
    this.flOperation = flOperation;
    this.iconClose = iconClose;
    this.iconOperation = iconOperation;
    this.llGoodsListContainer = llGoodsListContainer;
    this.rvFreeSipping = rvFreeSipping;
    this.tvActivityPreFix = tvActivityPreFix;
    this.tvFreeShipInfo = tvFreeShipInfo;
    this.tvGoShopCart = tvGoShopCart;
    this.tvPreOrder = tvPreOrder;
    this.tvTotalCondition = tvTotalCondition;
    this.viewMaskBg = viewMaskBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFreeShipDetailViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no detached path, so a null parent is rejected with a NullPointerException naming
    // parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the views become parent's children
    // at once; the returned view is ignored because bind works from parent.
    inflater.inflate(R.layout.search_free_ship_detail_view_layout, parent);
    // Lookups search parent's whole subtree in child order, so a view already in parent with one
    // of these ids may be found instead of the new one; if bind throws, the views added above stay
    // in parent.
    return bind(parent);
  }

  @NonNull
  public static SearchFreeShipDetailViewLayoutBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    // Checks run in field order and stop at the first null; if both icon_close and view_mask_bg
    // are missing, id still holds icon_close when the lookup breaks out, so the message names only
    // that one.
    missingId: {
      id = R.id.bottom_button_container;
      ConstraintLayout bottomButtonContainer = rootView.findViewById(id);
      if (bottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.bottom_horizontal_divider;
      View bottomHorizontalDivider = rootView.findViewById(id);
      if (bottomHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.fl_operation;
      FrameLayout flOperation = rootView.findViewById(id);
      if (flOperation == null) {
        break missingId;
      }

      id = R.id.icon_close;
      IconTextView iconClose = rootView.findViewById(id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.icon_operation;
      IconTextView iconOperation = rootView.findViewById(id);
      if (iconOperation == null) {
        break missingId;
      }

      id = R.id.ll_goods_list_container;
      LinearLayout llGoodsListContainer = rootView.findViewById(id);
      if (llGoodsListContainer == null) {
        break missingId;
      }

      id = R.id.rv_free_sipping;
      RecyclerView rvFreeSipping = rootView.findViewById(id);
      if (rvFreeSipping == null) {
        break missingId;
      }

      id = R.id.tv_activity_pre_fix;
      TextView tvActivityPreFix = rootView.findViewById(id);
      if (tvActivityPreFix == null) {
        break missingId;
      }

      id = R.id.tv_free_ship_info;
      TextView tvFreeShipInfo = rootView.findViewById(id);
      if (tvFreeShipInfo == null) {
        break missingId;
      }

      id = R.id.tv_go_shop_cart;
      TextView tvGoShopCart = rootView.findViewById(id);
      if (tvGoShopCart == null) {
        break missingId;
      }

      id = R.id.tv_pre_order;
      TextView tvPreOrder = rootView.findViewById(id);
      if (tvPreOrder == null) {
        break missingId;
      }

      id = R.id.tv_total_condition;
      TextView tvTotalCondition = rootView.findViewById(id);
      if (tvTotalCondition == null) {
        break missingId;
      }

      id = R.id.view_mask_bg;
      View viewMaskBg = rootView.findViewById(id);
      if (viewMaskBg == null) {
        break missingId;
      }

      // rootView is passed on uncast, so any View can serve as the root as long as all thirteen
      // children are found beneath it.
      return new SearchFreeShipDetailViewLayoutBinding(rootView, bottomButtonContainer,
          bottomHorizontalDivider, flOperation, iconClose, iconOperation, llGoodsListContainer,
          rvFreeSipping, tvActivityPreFix, tvFreeShipInfo, tvGoShopCart, tvPreOrder, tvTotalCondition,
          viewMaskBg);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
