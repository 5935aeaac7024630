/*
 * Binds the zalrerio_coupon_widget_coupon_extra_item_divider layout, which exposes only its root;
 * the root is kept as a plain View, so bind accepts any view type.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

public final class ZalrerioCouponWidgetCouponExtraItemDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ZalrerioCouponWidgetCouponExtraItemDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponExtraItemDividerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponExtraItemDividerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for the root's layout params; attaching happens through addView, which
    // requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_extra_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponExtraItemDividerBinding bind(@NonNull View rootView) {
    // This is the only check bind makes: a null root fails with the message rootView, and with no
    // cast there is no type check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ZalrerioCouponWidgetCouponExtraItemDividerBinding(rootView);
  }
}
