/*
 * Binds an expired-coupon layout whose contents are inflated straight into a caller-supplied
 * parent. The amount section and an expired content section are found by id inside that parent.
 * bind throws with the first missing id's name if either lookup fails.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.CouponAmountLayout;
import cn.zalrerio.coupon.widget.ExpiredCouponContentLayout;

public final class ZalrerioCouponWidgetExpiredCouponLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CouponAmountLayout couponAmountLayout;

  @NonNull
  public final ExpiredCouponContentLayout couponContentLayout;

  private ZalrerioCouponWidgetExpiredCouponLayoutBinding(@NonNull View rootView,
      @NonNull CouponAmountLayout couponAmountLayout,
      @NonNull ExpiredCouponContentLayout couponContentLayout) {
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
  public static ZalrerioCouponWidgetExpiredCouponLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the contents must be attached somewhere and the
    // parent doubles as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent, and the binding's root is parent itself, not a
    // new view.
    inflater.inflate(R.layout.zalrerio_coupon_widget_expired_coupon_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetExpiredCouponLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.coupon_amount_layout;
      CouponAmountLayout couponAmountLayout = rootView.findViewById(id);
      if (couponAmountLayout == null) {
        break missingId;
      }

      id = R.id.coupon_content_layout;
      // The id coupon_content_layout is typed ExpiredCouponContentLayout here; if the view found
      // under that id is of another type, the generic findViewById assignment throws
      // ClassCastException.
      ExpiredCouponContentLayout couponContentLayout = rootView.findViewById(id);
      if (couponContentLayout == null) {
        break missingId;
      }

      // Amount is looked up before content, so when both are missing the message names
      // coupon_amount_layout.
      return new ZalrerioCouponWidgetExpiredCouponLayoutBinding(rootView, couponAmountLayout,
          couponContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
