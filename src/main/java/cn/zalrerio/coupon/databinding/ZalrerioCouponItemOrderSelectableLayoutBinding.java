/*
 * Binds the order item layout for a selectable coupon: a CardView root containing a
 * SelectableCouponLayout and an OrderAdditionalLayout, both found by id. Inflation always goes
 * through bind. A layout missing either child therefore fails at creation, with the missing id
 * named, rather than later through a null field.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.OrderAdditionalLayout;
import cn.zalrerio.coupon.widget.SelectableCouponLayout;

public final class ZalrerioCouponItemOrderSelectableLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SelectableCouponLayout couponLayout;

  @NonNull
  public final OrderAdditionalLayout orderAdditionalLayout;

  /**
   * Private, so every instance comes from bind with both children already checked.
   */
  private ZalrerioCouponItemOrderSelectableLayoutBinding(@NonNull CardView rootView,
      @NonNull SelectableCouponLayout couponLayout,
      @NonNull OrderAdditionalLayout orderAdditionalLayout) {
    this.rootView = rootView;
    this.couponLayout = couponLayout;
    this.orderAdditionalLayout = orderAdditionalLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemOrderSelectableLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemOrderSelectableLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_order_selectable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemOrderSelectableLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // coupon_layout is checked before order_additional_layout, so if both are absent the message
    // names coupon_layout.
    missingId: {
      id = R.id.coupon_layout;
      SelectableCouponLayout couponLayout = rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.order_additional_layout;
      OrderAdditionalLayout orderAdditionalLayout = rootView.findViewById(id);
      if (orderAdditionalLayout == null) {
        break missingId;
      }

      // The root's CardView cast is checked only here, after both children were found.
      return new ZalrerioCouponItemOrderSelectableLayoutBinding((CardView) rootView, couponLayout,
          orderAdditionalLayout);
    }
    // Only the two breaks above lead here, and id holds whichever lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
