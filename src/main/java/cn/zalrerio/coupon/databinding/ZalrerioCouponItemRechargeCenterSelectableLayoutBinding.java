/*
 * Binds the selectable recharge-center item: a CardView root whose single required child, found
 * under coupon_layout, is a SelectableCouponLayout. Inflation goes through bind, so a layout
 * lacking that child fails immediately with the id named.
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
import cn.zalrerio.coupon.widget.SelectableCouponLayout;

public final class ZalrerioCouponItemRechargeCenterSelectableLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same id and type as in the selectable order item, but this layout has no OrderAdditionalLayout
   * to bind alongside it.
   */
  @NonNull
  public final SelectableCouponLayout couponLayout;

  private ZalrerioCouponItemRechargeCenterSelectableLayoutBinding(@NonNull CardView rootView,
      @NonNull SelectableCouponLayout couponLayout) {
    this.rootView = rootView;
    this.couponLayout = couponLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterSelectableLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterSelectableLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below runs just when attachToParent is true and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_recharge_center_selectable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterSelectableLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // A view of another type under coupon_layout throws ClassCastException on assignment rather
    // than breaking out.
    missingId: {
      id = R.id.coupon_layout;
      SelectableCouponLayout couponLayout = rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }

      return new ZalrerioCouponItemRechargeCenterSelectableLayoutBinding((CardView) rootView,
          couponLayout);
    }
    // The only break comes from the coupon_layout lookup, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
