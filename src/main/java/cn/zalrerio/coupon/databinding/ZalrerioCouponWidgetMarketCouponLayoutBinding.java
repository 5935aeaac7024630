/*
 * Binds a market coupon card rooted in a RelativeLayout. It exposes the amount and content
 * sections, two background images and a title. Either inflate overload loads the layout and passes
 * its root to bind. bind checks five ids in order and builds the holder, or throws with the first
 * absent id's resource name.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.coupon.widget.CouponAmountLayout;
import cn.zalrerio.coupon.widget.MarketCouponContentLayout;

import com.yt.widgets.CircleImageView;
import com.yt.widgets.FixedRatioImageView;

public final class ZalrerioCouponWidgetMarketCouponLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CouponAmountLayout couponAmountLayout;

  /**
   * Shares the id coupon_content_layout with the plain and expired coupon bindings but is typed as
   * MarketCouponContentLayout, so the view under this id in this layout must be that class.
   */
  @NonNull
  public final MarketCouponContentLayout couponContentLayout;

  @NonNull
  public final FixedRatioImageView ivCouponBg;

  @NonNull
  public final CircleImageView ivMarketCouponBg;

  @NonNull
  public final TextView tvMarketCouponTitle;

  private ZalrerioCouponWidgetMarketCouponLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CouponAmountLayout couponAmountLayout,
      @NonNull MarketCouponContentLayout couponContentLayout,
      @NonNull FixedRatioImageView ivCouponBg, @NonNull CircleImageView ivMarketCouponBg,
      @NonNull TextView tvMarketCouponTitle) {
    this.rootView = rootView;
    this.couponAmountLayout = couponAmountLayout;
    this.couponContentLayout = couponContentLayout;
    this.ivCouponBg = ivCouponBg;
    this.ivMarketCouponBg = ivMarketCouponBg;
    this.tvMarketCouponTitle = tvMarketCouponTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetMarketCouponLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached card whose root params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponWidgetMarketCouponLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are derived from parent while attaching is left to addView below;
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.zalrerio_coupon_widget_market_coupon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponWidgetMarketCouponLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.coupon_amount_layout;
      // Lookups search the whole tree under the RelativeLayout, so sections nested inside other
      // children are still found.
      CouponAmountLayout couponAmountLayout = rootView.findViewById(id);
      if (couponAmountLayout == null) {
        break missingId;
      }

      id = R.id.coupon_content_layout;
      // A view with this id that is not a MarketCouponContentLayout triggers ClassCastException at
      // this assignment instead of the missing-view path.
      MarketCouponContentLayout couponContentLayout = rootView.findViewById(id);
      if (couponContentLayout == null) {
        break missingId;
      }

      id = R.id.iv_coupon_bg;
      FixedRatioImageView ivCouponBg = rootView.findViewById(id);
      if (ivCouponBg == null) {
        break missingId;
      }

      id = R.id.iv_market_coupon_bg;
      CircleImageView ivMarketCouponBg = rootView.findViewById(id);
      if (ivMarketCouponBg == null) {
        break missingId;
      }

      // The title is checked last; it is named in the exception only when every earlier lookup
      // succeeded.
      id = R.id.tv_market_coupon_title;
      TextView tvMarketCouponTitle = rootView.findViewById(id);
      if (tvMarketCouponTitle == null) {
        break missingId;
      }

      // The root cast happens only after all five lookups pass, so a non-RelativeLayout root with
      // every child present still fails here with ClassCastException.
      return new ZalrerioCouponWidgetMarketCouponLayoutBinding((RelativeLayout) rootView,
          couponAmountLayout, couponContentLayout, ivCouponBg, ivMarketCouponBg, tvMarketCouponTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
