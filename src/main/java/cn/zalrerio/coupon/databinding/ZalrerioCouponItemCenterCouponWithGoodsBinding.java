/*
 * Binds a coupon item with goods: a LinearLayout root holding a CouponLayout found by
 * R.id.widget_coupon_layout. inflate creates the view and calls bind. bind performs the single
 * lookup and either builds the binding or throws with the missing ID's resource name. Only
 * widgetCouponLayout is exposed as a child field, so other parts of the layout are reached through
 * getRoot().
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.CouponLayout;

public final class ZalrerioCouponItemCenterCouponWithGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CouponLayout widgetCouponLayout;

  private ZalrerioCouponItemCenterCouponWithGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull CouponLayout widgetCouponLayout) {
    this.rootView = rootView;
    this.widgetCouponLayout = widgetCouponLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemCenterCouponWithGoodsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemCenterCouponWithGoodsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; the following addView requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_center_coupon_with_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemCenterCouponWithGoodsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.widget_coupon_layout;
      // The lookup covers the whole subtree under the root, not just direct children.
      CouponLayout widgetCouponLayout = rootView.findViewById(id);
      if (widgetCouponLayout == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a missing child is reported before a wrong root
      // type would be.
      return new ZalrerioCouponItemCenterCouponWithGoodsBinding((LinearLayout) rootView,
          widgetCouponLayout);
    }
    // id here is always R.id.widget_coupon_layout, the only lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
