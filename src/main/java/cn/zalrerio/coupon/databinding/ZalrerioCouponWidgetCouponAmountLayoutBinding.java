/*
 * Binds the views of zalrerio_coupon_widget_coupon_amount_layout, which inflate adds directly into
 * the caller's parent. bind then searches parent for four views by ID and keeps parent as the
 * root. Either all four are found or bind throws, so every field is non-null.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

public final class ZalrerioCouponWidgetCouponAmountLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCouponMarketTag;

  @NonNull
  public final TextView tvCouponAmount;

  @NonNull
  public final TextView tvCouponAmountDesc;

  @NonNull
  public final TextView tvCouponMarketTag;

  private ZalrerioCouponWidgetCouponAmountLayoutBinding(@NonNull View rootView,
      @NonNull ImageView ivCouponMarketTag, @NonNull TextView tvCouponAmount,
      @NonNull TextView tvCouponAmountDesc, @NonNull TextView tvCouponMarketTag) {
    this.rootView = rootView;
    this.ivCouponMarketTag = ivCouponMarketTag;
    this.tvCouponAmount = tvCouponAmount;
    this.tvCouponAmountDesc = tvCouponAmountDesc;
    this.tvCouponMarketTag = tvCouponMarketTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponAmountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The only inflate requires a parent because the views are added to it; a null parent is
    // rejected here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches to parent because parent is non-null, so parent, not a
    // new view, becomes the binding's root.
    inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_amount_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponAmountLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss, and id then names it. For example, id is
    // R.id.tv_coupon_amount when the amount text is absent but the tag image is present.
    missingId: {
      id = R.id.iv_coupon_market_tag;
      ImageView ivCouponMarketTag = rootView.findViewById(id);
      if (ivCouponMarketTag == null) {
        break missingId;
      }

      id = R.id.tv_coupon_amount;
      TextView tvCouponAmount = rootView.findViewById(id);
      if (tvCouponAmount == null) {
        break missingId;
      }

      id = R.id.tv_coupon_amount_desc;
      TextView tvCouponAmountDesc = rootView.findViewById(id);
      if (tvCouponAmountDesc == null) {
        break missingId;
      }

      id = R.id.tv_coupon_market_tag;
      TextView tvCouponMarketTag = rootView.findViewById(id);
      if (tvCouponMarketTag == null) {
        break missingId;
      }

      return new ZalrerioCouponWidgetCouponAmountLayoutBinding(rootView, ivCouponMarketTag,
          tvCouponAmount, tvCouponAmountDesc, tvCouponMarketTag);
    }
    // The resource name includes package and type, so in that case the message ends with
    // package:id/tv_coupon_amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
