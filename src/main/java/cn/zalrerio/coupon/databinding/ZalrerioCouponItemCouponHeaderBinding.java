/*
 * Gives typed access to the coupon header item layout. Either inflate overload inflates the layout
 * and passes the root to bind, which finds both header TextViews by id and throws if either is
 * missing.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

/**
 * Binding for zalrerio_coupon_item_coupon_header: a LinearLayout root holding two TextViews, both
 * required.
 */
public final class ZalrerioCouponItemCouponHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCouponHeader;

  @NonNull
  public final TextView tvCouponHeaderTip;

  private ZalrerioCouponItemCouponHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCouponHeader, @NonNull TextView tvCouponHeaderTip) {
    this.rootView = rootView;
    this.tvCouponHeader = tvCouponHeader;
    this.tvCouponHeaderTip = tvCouponHeaderTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static ZalrerioCouponItemCouponHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemCouponHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is attached below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_coupon_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemCouponHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The header lookup runs before the tip lookup, so when both are absent the exception names
    // tv_coupon_header.
    missingId: {
      id = R.id.tv_coupon_header;
      TextView tvCouponHeader = rootView.findViewById(id);
      if (tvCouponHeader == null) {
        break missingId;
      }

      id = R.id.tv_coupon_header_tip;
      TextView tvCouponHeaderTip = rootView.findViewById(id);
      if (tvCouponHeaderTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when both
      // children were found.
      return new ZalrerioCouponItemCouponHeaderBinding((LinearLayout) rootView, tvCouponHeader,
          tvCouponHeaderTip);
    }
    // id still holds the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
