/*
 * Gives typed access to the layout_flash_buy_add_cart layout: a RelativeLayout root holding two
 * dividers, a close icon, a tag flow container, an address icon view and six text views. Both
 * inflate overloads build the tree and delegate to bind. bind resolves all eleven children in a
 * fixed order, casts the root and passes everything to the private constructor. If a child is
 * missing, it throws a NullPointerException that names the first id it failed to find.
 * LayoutFlashBuyDeliveryBinding also calls bind on a view nested in its own layout, so these ids
 * must stay inside the view passed in.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;
import com.yt.widgets.flowlayout.TagFlowLayout;

public final class LayoutFlashBuyAddCartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field and horizontalDividerBold are typed only as View, so the layout may use any view
   * class for them without breaking the binding.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View horizontalDividerBold;

  @NonNull
  public final IconTextView iconClose;

  @NonNull
  public final TagFlowLayout logisticsContainer;

  /**
   * Despite the tv prefix this field is an IconTextView; the generic findViewById assignment
   * throws ClassCastException if the layout holds a plain TextView here.
   */
  @NonNull
  public final IconTextView tvAddress;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvDeliverType;

  @NonNull
  public final TextView tvLogisticsFee;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTotalPrice;

  private LayoutFlashBuyAddCartBinding(@NonNull RelativeLayout rootView,
      @NonNull View horizontalDivider, @NonNull View horizontalDividerBold,
      @NonNull IconTextView iconClose, @NonNull TagFlowLayout logisticsContainer,
      @NonNull IconTextView tvAddress, @NonNull TextView tvCommit, @NonNull TextView tvDeliverType,
      @NonNull TextView tvLogisticsFee, @NonNull TextView tvNum, @NonNull TextView tvTips,
      @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.horizontalDividerBold = horizontalDividerBold;
    this.iconClose = iconClose;
    this.logisticsContainer = logisticsContainer;
    this.tvAddress = tvAddress;
    this.tvCommit = tvCommit;
    this.tvDeliverType = tvDeliverType;
    this.tvLogisticsFee = tvLogisticsFee;
    this.tvNum = tvNum;
    this.tvTips = tvTips;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashBuyAddCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlashBuyAddCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach false, so parent only gives layout params; attaching
    // happens in the check below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_flash_buy_add_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashBuyAddCartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The eleven lookups run in declaration order and each sets id first, so only the first absent
    // view is reported; for example, if tv_num and tv_tips are both missing, the break after
    // tv_num leaves id at R.id.tv_num.
    missingId: {
      id = R.id.horizontal_divider;
      View horizontalDivider = rootView.findViewById(id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.horizontal_divider_bold;
      View horizontalDividerBold = rootView.findViewById(id);
      if (horizontalDividerBold == null) {
        break missingId;
      }

      id = R.id.icon_close;
      // findViewById searches only beneath rootView, so the same icon_close id used by other
      // layouts does not interfere, as long as it is unique within this tree.
      IconTextView iconClose = rootView.findViewById(id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.logistics_container;
      TagFlowLayout logisticsContainer = rootView.findViewById(id);
      if (logisticsContainer == null) {
        break missingId;
      }

      id = R.id.tv_address;
      IconTextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_deliver_type;
      TextView tvDeliverType = rootView.findViewById(id);
      if (tvDeliverType == null) {
        break missingId;
      }

      id = R.id.tv_logistics_fee;
      TextView tvLogisticsFee = rootView.findViewById(id);
      if (tvLogisticsFee == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = rootView.findViewById(id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so missing-view errors take priority
      // over a wrong root type.
      return new LayoutFlashBuyAddCartBinding((RelativeLayout) rootView, horizontalDivider,
          horizontalDividerBold, iconClose, logisticsContainer, tvAddress, tvCommit, tvDeliverType,
          tvLogisticsFee, tvNum, tvTips, tvTotalPrice);
    }
    // Reached only by a break; the int id becomes a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
