/*
 * Binds a layout that is a single TextView, exposed only through getRoot(). bind checks for null
 * and casts, and there are no child fields. The inflate overloads create the view and delegate to
 * bind.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import java.util.Objects;

public final class ZalrerioCouponItemContainedGoodsTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ZalrerioCouponItemContainedGoodsTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemContainedGoodsTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemContainedGoodsTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching through addView happens only for a true attachToParent, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_contained_goods_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemContainedGoodsTextBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView" before the cast.
    Objects.requireNonNull(rootView, "rootView");

    // Any root other than a TextView fails this cast with ClassCastException.
    return new ZalrerioCouponItemContainedGoodsTextBinding((TextView) rootView);
  }
}
