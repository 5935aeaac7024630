/*
 * Binds the zalrerio_coupon_item_search_owned_coupon_layout layout, whose root is a
 * SearchSimpleCouponLayout; inflate builds the tree and bind wraps the root without any ID lookup.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.SearchSimpleCouponLayout;

public final class ZalrerioCouponItemSearchOwnedCouponLayoutBinding implements ViewBinding {
  @NonNull
  private final SearchSimpleCouponLayout rootView;

  /**
   * Same object as rootView, because bind stores the root in both fields, so either can be used.
   */
  @NonNull
  public final SearchSimpleCouponLayout couponLayout;

  private ZalrerioCouponItemSearchOwnedCouponLayoutBinding(@NonNull SearchSimpleCouponLayout rootView,
      @NonNull SearchSimpleCouponLayout couponLayout) {
    this.rootView = rootView;
    this.couponLayout = couponLayout;
  }

  @Override
  @NonNull
  public SearchSimpleCouponLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemSearchOwnedCouponLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemSearchOwnedCouponLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives the root its layout params without attaching it; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_search_owned_coupon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemSearchOwnedCouponLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the coupon layout itself, so both casts act on one view. A root of any other
    // type throws ClassCastException here, after the null check above has passed.
    SearchSimpleCouponLayout couponLayout = (SearchSimpleCouponLayout) rootView;

    return new ZalrerioCouponItemSearchOwnedCouponLayoutBinding((SearchSimpleCouponLayout) rootView,
        couponLayout);
  }
}
