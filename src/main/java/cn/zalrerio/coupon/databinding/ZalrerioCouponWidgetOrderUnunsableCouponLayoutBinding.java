/*
 * Holds typed references to the three coupon child views of one layout: an amount part, an
 * expired-content part and an extra part. A caller either inflates the layout into a parent, which
 * then becomes the root, or binds a view that is already inflated. Both paths end in bind, which
 * looks up each child by id and builds the holder only when all three are found.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.CouponAmountLayout;
import cn.zalrerio.coupon.widget.CouponExtraLayout;
import cn.zalrerio.coupon.widget.ExpiredCouponContentLayout;

import java.util.Objects;

public final class ZalrerioCouponWidgetOrderUnunsableCouponLayoutBinding implements ViewBinding {
  /**
   * Root handed to bind; on the inflate path this is the caller's parent, not a new view made by
   * the inflater.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CouponAmountLayout couponAmountLayout;

  @NonNull
  public final ExpiredCouponContentLayout couponContentLayout;

  @NonNull
  public final CouponExtraLayout couponExtraLayout;

  private ZalrerioCouponWidgetOrderUnunsableCouponLayoutBinding(@NonNull View rootView,
      @NonNull CouponAmountLayout couponAmountLayout,
      @NonNull ExpiredCouponContentLayout couponContentLayout,
      @NonNull CouponExtraLayout couponExtraLayout) {
    this.rootView = rootView;
    this.couponAmountLayout = couponAmountLayout;
    this.couponContentLayout = couponContentLayout;
    this.couponExtraLayout = couponExtraLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetOrderUnunsableCouponLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so bind(parent) searches
    // parent and its descendants for the child ids.
    inflater.inflate(R.layout.zalrerio_coupon_widget_order_ununsable_coupon_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetOrderUnunsableCouponLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error can name the missing view.
    int id;
    // Each failed lookup leaves this block with id still holding the view that was not found. The
    // checks run in the order amount, content, extra, so when several are absent the first of them
    // is the one reported.
    missingId: {
      id = R.id.coupon_amount_layout;
      CouponAmountLayout couponAmountLayout = rootView.findViewById(id);
      if (couponAmountLayout == null) {
        break missingId;
      }

      id = R.id.coupon_content_layout;
      ExpiredCouponContentLayout couponContentLayout = rootView.findViewById(id);
      if (couponContentLayout == null) {
        break missingId;
      }

      id = R.id.coupon_extra_layout;
      CouponExtraLayout couponExtraLayout = rootView.findViewById(id);
      if (couponExtraLayout == null) {
        break missingId;
      }

      return new ZalrerioCouponWidgetOrderUnunsableCouponLayoutBinding(rootView, couponAmountLayout,
          couponContentLayout, couponExtraLayout);
    }
    // Reached only through a break. The id's resource name goes into the exception message, so a
    // layout without coupon_content_layout fails with that name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
