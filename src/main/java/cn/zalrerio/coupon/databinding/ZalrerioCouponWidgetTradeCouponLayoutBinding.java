/*
 * Binds a trade coupon layout made of an amount part and a selectable content part. The inflate
 * path adds the layout to a parent and binds that parent, while bind on its own accepts any view
 * that already contains both ids. A binding is only built once both children resolve; otherwise
 * bind throws and names the missing id.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.CouponAmountLayout;
import cn.zalrerio.coupon.widget.SelectableCouponContentLayout;

import java.util.Objects;

public final class ZalrerioCouponWidgetTradeCouponLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CouponAmountLayout couponAmountLayout;

  @NonNull
  public final SelectableCouponContentLayout couponContentLayout;

  private ZalrerioCouponWidgetTradeCouponLayoutBinding(@NonNull View rootView,
      @NonNull CouponAmountLayout couponAmountLayout,
      @NonNull SelectableCouponContentLayout couponContentLayout) {
    this.rootView = rootView;
    this.couponAmountLayout = couponAmountLayout;
    this.couponContentLayout = couponContentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetTradeCouponLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The children are attached to parent here, so the following bind call must search parent
    // itself.
    inflater.inflate(R.layout.zalrerio_coupon_widget_trade_coupon_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetTradeCouponLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error can name the missing view.
    int id;
    // The amount view is checked first and the content view second. On a null result the break
    // carries the current id to the error path below.
    missingId: {
      id = R.id.coupon_amount_layout;
      CouponAmountLayout couponAmountLayout = rootView.findViewById(id);
      if (couponAmountLayout == null) {
        break missingId;
      }

      id = R.id.coupon_content_layout;
      // This id also appears in the order layout binding, where it is typed as
      // ExpiredCouponContentLayout. Here the view must be a SelectableCouponContentLayout, or the
      // implicit cast throws.
      SelectableCouponContentLayout couponContentLayout = rootView.findViewById(id);
      if (couponContentLayout == null) {
        break missingId;
      }

      return new ZalrerioCouponWidgetTradeCouponLayoutBinding(rootView, couponAmountLayout,
          couponContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
