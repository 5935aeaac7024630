/*
 * Binds the zalrerio_coupon_widget_coupon_background_layout layout, whose FrameLayout root also
 * serves as the background container and holds a FixedRatioImageView found by ID.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import com.yt.widgets.FixedRatioImageView;

public final class ZalrerioCouponWidgetCouponBackgroundLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the root once and stores it in both fields.
   */
  @NonNull
  public final FrameLayout flCouponBgContainer;

  @NonNull
  public final FixedRatioImageView ivCouponBg;

  private ZalrerioCouponWidgetCouponBackgroundLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCouponBgContainer, @NonNull FixedRatioImageView ivCouponBg) {
    this.rootView = rootView;
    this.flCouponBgContainer = flCouponBgContainer;
    this.ivCouponBg = ivCouponBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponBackgroundLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponBackgroundLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_background_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponBackgroundLayoutBinding bind(@NonNull View rootView) {
    // This cast runs before the lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when iv_coupon_bg exists.
    FrameLayout flCouponBgContainer = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_coupon_bg;
      // iv_coupon_bg is the only required child, so a break always leaves id equal to
      // R.id.iv_coupon_bg for the message below.
      FixedRatioImageView ivCouponBg = rootView.findViewById(id);
      if (ivCouponBg == null) {
        break missingId;
      }

      return new ZalrerioCouponWidgetCouponBackgroundLayoutBinding((FrameLayout) rootView,
          flCouponBgContainer, ivCouponBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
