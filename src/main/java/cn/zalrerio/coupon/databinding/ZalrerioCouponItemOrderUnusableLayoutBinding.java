/*
 * Binds the order item layout for an unusable coupon. It uses the same child ids as the selectable
 * order item, but expects an OrderUnUsableCouponLayout under coupon_layout. Inflate hands the root
 * to bind, which looks up both children and builds the holder only if both exist; otherwise it
 * throws, naming the first missing id.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.OrderAdditionalLayout;
import cn.zalrerio.coupon.widget.OrderUnUsableCouponLayout;

public final class ZalrerioCouponItemOrderUnusableLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Its type must match the view the layout declares under coupon_layout, because the lookup
   * result is cast to this type on assignment.
   */
  @NonNull
  public final OrderUnUsableCouponLayout couponLayout;

  @NonNull
  public final OrderAdditionalLayout orderAdditionalLayout;

  private ZalrerioCouponItemOrderUnusableLayoutBinding(@NonNull CardView rootView,
      @NonNull OrderUnUsableCouponLayout couponLayout,
      @NonNull OrderAdditionalLayout orderAdditionalLayout) {
    this.rootView = rootView;
    this.couponLayout = couponLayout;
    this.orderAdditionalLayout = orderAdditionalLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemOrderUnusableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemOrderUnusableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here. Attaching happens below, and only when attachToParent
    // is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_order_unusable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemOrderUnusableLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.coupon_layout;
      // findViewById is generic, so the assignment casts the result. A view of another type under
      // coupon_layout throws ClassCastException instead of taking the missing-view path.
      OrderUnUsableCouponLayout couponLayout = rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.order_additional_layout;
      OrderAdditionalLayout orderAdditionalLayout = rootView.findViewById(id);
      if (orderAdditionalLayout == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must still be a CardView or the cast
      // throws.
      return new ZalrerioCouponItemOrderUnusableLayoutBinding((CardView) rootView, couponLayout,
          orderAdditionalLayout);
    }
    // id holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
