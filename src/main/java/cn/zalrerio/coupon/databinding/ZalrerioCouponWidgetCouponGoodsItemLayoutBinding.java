/*
 * Wraps a layout whose root is a single CircleImageView. The same view is exposed both as the root
 * and as ivGoodsPicture. inflate loads the layout and hands the root to bind, which needs no id
 * lookups because the bound view is the root itself.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import com.yt.widgets.CircleImageView;

public final class ZalrerioCouponWidgetCouponGoodsItemLayoutBinding implements ViewBinding {
  @NonNull
  private final CircleImageView rootView;

  /**
   * Same object as rootView; bind casts the one root view and stores it in both fields.
   */
  @NonNull
  public final CircleImageView ivGoodsPicture;

  private ZalrerioCouponWidgetCouponGoodsItemLayoutBinding(@NonNull CircleImageView rootView,
      @NonNull CircleImageView ivGoodsPicture) {
    this.rootView = rootView;
    this.ivGoodsPicture = ivGoodsPicture;
  }

  @Override
  @NonNull
  public CircleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching is done separately by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_goods_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsItemLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, and casting null succeeds in Java; without this check
    // a binding with null fields would be built and fail only later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view passed in is not a CircleImageView.
    CircleImageView ivGoodsPicture = (CircleImageView) rootView;

    return new ZalrerioCouponWidgetCouponGoodsItemLayoutBinding((CircleImageView) rootView,
        ivGoodsPicture);
  }
}
