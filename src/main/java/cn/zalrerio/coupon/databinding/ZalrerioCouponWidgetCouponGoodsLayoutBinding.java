/*
 * Wraps a layout whose root is a HorizontalRecyclerView, exposing that view as
 * recyclerCouponGoods. inflate loads the layout and passes the root to bind. bind only checks for
 * null and casts, with no child lookup, so getRoot and the field return the same view.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.HorizontalRecyclerView;

public final class ZalrerioCouponWidgetCouponGoodsLayoutBinding implements ViewBinding {
  @NonNull
  private final HorizontalRecyclerView rootView;

  @NonNull
  public final HorizontalRecyclerView recyclerCouponGoods;

  private ZalrerioCouponWidgetCouponGoodsLayoutBinding(@NonNull HorizontalRecyclerView rootView,
      @NonNull HorizontalRecyclerView recyclerCouponGoods) {
    this.rootView = rootView;
    this.recyclerCouponGoods = recyclerCouponGoods;
  }

  @Override
  @NonNull
  public HorizontalRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are built for parent but attaching happens through addView only when asked,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_goods_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsLayoutBinding bind(@NonNull View rootView) {
    // Null casts would pass silently, so this check keeps a null view from yielding a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    HorizontalRecyclerView view = (HorizontalRecyclerView) rootView;

    return new ZalrerioCouponWidgetCouponGoodsLayoutBinding((HorizontalRecyclerView) rootView, view);
  }
}
