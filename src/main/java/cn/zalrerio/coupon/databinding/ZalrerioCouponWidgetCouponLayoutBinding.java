/*
 * Binds three coupon sections to a caller-supplied container rather than to a view of its own.
 * inflate adds the layout's contents straight into parent and then binds parent itself. bind finds
 * the amount, content and extra sections by id in that order. It throws with the resource name of
 * the first one absent.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.CouponAmountLayout;
import cn.zalrerio.coupon.widget.CouponContentLayout;
import cn.zalrerio.coupon.widget.CouponExtraLayout;

/**
 * The root is the caller's parent, not an inflated view; its children come from
 * zalrerio_coupon_widget_coupon_layout.
 */
public final class ZalrerioCouponWidgetCouponLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CouponAmountLayout couponAmountLayout;

  @NonNull
  public final CouponContentLayout couponContentLayout;

  @NonNull
  public final CouponExtraLayout couponExtraLayout;

  private ZalrerioCouponWidgetCouponLayoutBinding(@NonNull View rootView,
      @NonNull CouponAmountLayout couponAmountLayout,
      @NonNull CouponContentLayout couponContentLayout,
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

  /**
   * The two-argument inflate with a non-null parent attaches the inflated content to parent, so no
   * detached variant exists and parent is mandatory.
   */
  @NonNull
  public static ZalrerioCouponWidgetCouponLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only a hint, so a null parent is rejected here with the message "parent" instead
    // of passing into the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_layout, parent);
    // The search runs over everything under parent; if parent already held a view with one of
    // these ids, that earlier view may be bound instead.
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.coupon_amount_layout;
      // findViewById is generic, so a view with this id but of another type raises
      // ClassCastException at this assignment rather than returning null.
      CouponAmountLayout couponAmountLayout = rootView.findViewById(id);
      if (couponAmountLayout == null) {
        break missingId;
      }

      id = R.id.coupon_content_layout;
      CouponContentLayout couponContentLayout = rootView.findViewById(id);
      if (couponContentLayout == null) {
        break missingId;
      }

      id = R.id.coupon_extra_layout;
      CouponExtraLayout couponExtraLayout = rootView.findViewById(id);
      if (couponExtraLayout == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container type works as the root.
      return new ZalrerioCouponWidgetCouponLayoutBinding(rootView, couponAmountLayout,
          couponContentLayout, couponExtraLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
