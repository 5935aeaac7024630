/*
 * Binds one basic coupon item: a CardView root wrapping a CouponLayout child. inflate builds the
 * view and passes it to bind, which finds the child by R.id.coupon_layout and casts the root. A
 * missing child produces a NullPointerException naming the ID, and a wrong root type produces a
 * ClassCastException.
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
import cn.zalrerio.coupon.widget.CouponLayout;

public final class ZalrerioCouponItemBasicCouponLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CouponLayout couponLayout;

  private ZalrerioCouponItemBasicCouponLayoutBinding(@NonNull CardView rootView,
      @NonNull CouponLayout couponLayout) {
    this.rootView = rootView;
    this.couponLayout = couponLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemBasicCouponLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemBasicCouponLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only shapes the layout params; addView then runs only for a true
    // attachToParent, which requires a non-null parent.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_basic_coupon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemBasicCouponLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.coupon_layout;
      // findViewById searches the root and its descendants, so the CouponLayout may sit at any
      // depth under the card.
      CouponLayout couponLayout = rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }

      // The cast to CardView is only reached after the child lookup succeeds.
      return new ZalrerioCouponItemBasicCouponLayoutBinding((CardView) rootView, couponLayout);
    }
    // Only reached through the break, where id is R.id.coupon_layout, the single required child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
