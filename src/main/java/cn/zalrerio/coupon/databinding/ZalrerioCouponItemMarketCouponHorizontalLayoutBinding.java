/*
 * Wraps the market coupon horizontal item, whose layout root is itself a MarketCouponLayout.
 * Binding therefore needs no child lookup: the root is cast once and exposed both through getRoot
 * and as couponLayout.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.MarketCouponLayout;

public final class ZalrerioCouponItemMarketCouponHorizontalLayoutBinding implements ViewBinding {
  @NonNull
  private final MarketCouponLayout rootView;

  /**
   * Refers to the same object as rootView, because the layout's only bound view is its root.
   */
  @NonNull
  public final MarketCouponLayout couponLayout;

  private ZalrerioCouponItemMarketCouponHorizontalLayoutBinding(@NonNull MarketCouponLayout rootView,
      @NonNull MarketCouponLayout couponLayout) {
    this.rootView = rootView;
    this.couponLayout = couponLayout;
  }

  @Override
  @NonNull
  public MarketCouponLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemMarketCouponHorizontalLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemMarketCouponHorizontalLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_market_coupon_horizontal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemMarketCouponHorizontalLayoutBinding bind(@NonNull View rootView) {
    // The parameter is annotated non-null, but this check still turns a null argument into a
    // NullPointerException with the message rootView before any cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated or supplied root is not a MarketCouponLayout.
    MarketCouponLayout couponLayout = (MarketCouponLayout) rootView;

    return new ZalrerioCouponItemMarketCouponHorizontalLayoutBinding((MarketCouponLayout) rootView,
        couponLayout);
  }
}
