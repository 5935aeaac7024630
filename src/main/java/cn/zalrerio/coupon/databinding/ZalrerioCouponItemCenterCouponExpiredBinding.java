/*
 * Binds an expired-coupon item whose root view is itself an ExpiredCouponLayout. With no children
 * to find, bind rejects null, casts the root, and stores it twice, as the root and as
 * widgetCouponLayout. Both inflate overloads inflate the layout and delegate to bind.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.ExpiredCouponLayout;

import java.util.Objects;

public final class ZalrerioCouponItemCenterCouponExpiredBinding implements ViewBinding {
  @NonNull
  private final ExpiredCouponLayout rootView;

  @NonNull
  public final ExpiredCouponLayout widgetCouponLayout;

  private ZalrerioCouponItemCenterCouponExpiredBinding(@NonNull ExpiredCouponLayout rootView,
      @NonNull ExpiredCouponLayout widgetCouponLayout) {
    this.rootView = rootView;
    this.widgetCouponLayout = widgetCouponLayout;
  }

  @Override
  @NonNull
  public ExpiredCouponLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemCenterCouponExpiredBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemCenterCouponExpiredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done afterward by addView when attachToParent is
    // true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_center_coupon_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemCenterCouponExpiredBinding bind(@NonNull View rootView) {
    // The only validation left once the lookups are absent; a null root fails with the message
    // "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // widgetCouponLayout is the root itself, so a root of another type throws ClassCastException
    // here.
    ExpiredCouponLayout widgetCouponLayout = (ExpiredCouponLayout) rootView;
    return new ZalrerioCouponItemCenterCouponExpiredBinding((ExpiredCouponLayout) rootView,
        widgetCouponLayout);
  }
}
