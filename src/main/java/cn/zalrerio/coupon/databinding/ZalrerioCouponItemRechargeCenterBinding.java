/*
 * Binds the recharge-center coupon item: a CardView root with twelve required child views of five
 * different types. Inflate produces the root and passes it to bind. Bind looks up each child by id
 * in field order and throws on the first one absent, so a built instance never holds a null view.
 * Adding a view to the layout means adding a field, a constructor parameter and a lookup here, in
 * matching positions.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.yt.custom.view.IconTextView;

public final class ZalrerioCouponItemRechargeCenterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View colorDivider;

  @NonNull
  public final TextView couponDesc;

  @NonNull
  public final TextView couponName;

  @NonNull
  public final TextView couponPrice;

  @NonNull
  public final TextView couponPriceDesc;

  @NonNull
  public final LinearLayout couponRuleLayout;

  @NonNull
  public final IconTextView couponRuleSwitch;

  /**
   * A YTRoundTextView, as is vCouponType. The layout must declare both ids with that class, or the
   * lookup's cast throws.
   */
  @NonNull
  public final YTRoundTextView couponTag;

  /**
   * An IconTextView, like couponRuleSwitch and iconChecked, rather than the plain TextView used
   * for the price and description fields.
   */
  @NonNull
  public final IconTextView couponTime;

  @NonNull
  public final IconTextView iconChecked;

  @NonNull
  public final TextView tvCouponReceiveType;

  @NonNull
  public final YTRoundTextView vCouponType;

  /**
   * Takes the views in the same order bind finds them. Several parameters share a type, so
   * swapping two of them would still compile but wire fields to the wrong views.
   */
  private ZalrerioCouponItemRechargeCenterBinding(@NonNull CardView rootView,
      @NonNull View colorDivider, @NonNull TextView couponDesc, @NonNull TextView couponName,
      @NonNull TextView couponPrice, @NonNull TextView couponPriceDesc,
      @NonNull LinearLayout couponRuleLayout, @NonNull IconTextView couponRuleSwitch,
      @NonNull YTRoundTextView couponTag, @NonNull IconTextView couponTime,
      @NonNull IconTextView iconChecked, @NonNull TextView tvCouponReceiveType,
      @NonNull YTRoundTextView vCouponType) {
    this.rootView = rootView;
    this.colorDivider = colorDivider;
    this.couponDesc = couponDesc;
    this.couponName = couponName;
    this.couponPrice = couponPrice;
    this.couponPriceDesc = couponPriceDesc;
    this.couponRuleLayout = couponRuleLayout;
    this.couponRuleSwitch = couponRuleSwitch;
    this.couponTag = couponTag;
    this.couponTime = couponTime;
    this.iconChecked = iconChecked;
    this.tvCouponReceiveType = tvCouponReceiveType;
    this.vCouponType = vCouponType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; it is attached to only when attachToParent is true,
    // and then must be non-null.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_recharge_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The ids here are camelCase and match the field names one to one. Lookups stop at the first
    // null: with both couponPrice and vCouponType absent, only couponPrice is reported.
    missingId: {
      id = R.id.colorDivider;
      // Any View type passes here, since the result is stored as plain View; only its presence is
      // checked.
      View colorDivider = rootView.findViewById(id);
      if (colorDivider == null) {
        break missingId;
      }

      id = R.id.couponDesc;
      TextView couponDesc = rootView.findViewById(id);
      if (couponDesc == null) {
        break missingId;
      }

      id = R.id.couponName;
      TextView couponName = rootView.findViewById(id);
      if (couponName == null) {
        break missingId;
      }

      id = R.id.couponPrice;
      TextView couponPrice = rootView.findViewById(id);
      if (couponPrice == null) {
        break missingId;
      }

      id = R.id.couponPriceDesc;
      TextView couponPriceDesc = rootView.findViewById(id);
      if (couponPriceDesc == null) {
        break missingId;
      }

      id = R.id.couponRuleLayout;
      LinearLayout couponRuleLayout = rootView.findViewById(id);
      if (couponRuleLayout == null) {
        break missingId;
      }

      id = R.id.couponRuleSwitch;
      IconTextView couponRuleSwitch = rootView.findViewById(id);
      if (couponRuleSwitch == null) {
        break missingId;
      }

      id = R.id.couponTag;
      YTRoundTextView couponTag = rootView.findViewById(id);
      if (couponTag == null) {
        break missingId;
      }

      id = R.id.couponTime;
      IconTextView couponTime = rootView.findViewById(id);
      if (couponTime == null) {
        break missingId;
      }

      id = R.id.iconChecked;
      IconTextView iconChecked = rootView.findViewById(id);
      if (iconChecked == null) {
        break missingId;
      }

      id = R.id.tvCouponReceiveType;
      TextView tvCouponReceiveType = rootView.findViewById(id);
      if (tvCouponReceiveType == null) {
        break missingId;
      }

      id = R.id.vCouponType;
      YTRoundTextView vCouponType = rootView.findViewById(id);
      if (vCouponType == null) {
        break missingId;
      }

      // All twelve lookups succeeded, so only the CardView cast of the root can still fail.
      return new ZalrerioCouponItemRechargeCenterBinding((CardView) rootView, colorDivider, couponDesc,
          couponName, couponPrice, couponPriceDesc, couponRuleLayout, couponRuleSwitch, couponTag,
          couponTime, iconChecked, tvCouponReceiveType, vCouponType);
    }
    // id still holds the last assigned id, so the message names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
