/*
 * Binds the second coupon item layout: a CardView root with fourteen required children covering
 * name, price, description, time, tags, rule controls, status images and a receive button. The
 * inflate overloads create the tree and call bind. bind looks up every child in a fixed order and
 * constructs the binding through the private constructor only when all are present. A missing
 * child ends the lookups at once and throws, naming that child's resource ID. Each field is final,
 * so the binding is fixed to the views it was built from.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.yt.custom.view.IconTextView;

public final class ZalrerioCouponItemCoupon2Binding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it as a CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Typed as a plain View because only its presence is required, not any subclass behavior.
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

  /**
   * Stored as an IconTextView, not a plain TextView, so the IconTextView-specific API is available
   * without casting.
   */
  @NonNull
  public final IconTextView couponRuleSwitch;

  @NonNull
  public final YTRoundTextView couponTag;

  @NonNull
  public final IconTextView couponTime;

  @NonNull
  public final ImageView ivCouponDue;

  @NonNull
  public final YTRoundTextView receiveCoupon;

  @NonNull
  public final ImageView receivedImage;

  @NonNull
  public final YTRoundTextView vCouponType;

  @NonNull
  public final TextView vTakeLimit;

  /**
   * Parameter order matches the lookup order in bind, and each argument is already verified
   * non-null there.
   */
  private ZalrerioCouponItemCoupon2Binding(@NonNull CardView rootView, @NonNull View colorDivider,
      @NonNull TextView couponDesc, @NonNull TextView couponName, @NonNull TextView couponPrice,
      @NonNull TextView couponPriceDesc, @NonNull LinearLayout couponRuleLayout,
      @NonNull IconTextView couponRuleSwitch, @NonNull YTRoundTextView couponTag,
      @NonNull IconTextView couponTime, @NonNull ImageView ivCouponDue,
      @NonNull YTRoundTextView receiveCoupon, @NonNull ImageView receivedImage,
      @NonNull YTRoundTextView vCouponType, @NonNull TextView vTakeLimit) {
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
    this.ivCouponDue = ivCouponDue;
    this.receiveCoupon = receiveCoupon;
    this.receivedImage = receivedImage;
    this.vCouponType = vCouponType;
    this.vTakeLimit = vTakeLimit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemCoupon2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemCoupon2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; a true attachToParent leads to
    // addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_coupon_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemCoupon2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // One labeled block covers all fourteen lookups. The first null breaks out, so later IDs are
    // never searched. For example, if couponRuleLayout is missing, the five lookups before it have
    // succeeded, the message names couponRuleLayout, and couponRuleSwitch through vTakeLimit are
    // not checked.
    missingId: {
      id = R.id.colorDivider;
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

      // This ID uses an underscore name, unlike its neighbors; the lookup must use the ID exactly
      // as declared in the layout.
      id = R.id.iv_coupon_due;
      ImageView ivCouponDue = rootView.findViewById(id);
      if (ivCouponDue == null) {
        break missingId;
      }

      id = R.id.receiveCoupon;
      YTRoundTextView receiveCoupon = rootView.findViewById(id);
      if (receiveCoupon == null) {
        break missingId;
      }

      id = R.id.receivedImage;
      ImageView receivedImage = rootView.findViewById(id);
      if (receivedImage == null) {
        break missingId;
      }

      id = R.id.vCouponType;
      YTRoundTextView vCouponType = rootView.findViewById(id);
      if (vCouponType == null) {
        break missingId;
      }

      id = R.id.vTakeLimit;
      TextView vTakeLimit = rootView.findViewById(id);
      if (vTakeLimit == null) {
        break missingId;
      }

      // The CardView cast runs only after all fourteen lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than a missing-view message.
      return new ZalrerioCouponItemCoupon2Binding((CardView) rootView, colorDivider, couponDesc,
          couponName, couponPrice, couponPriceDesc, couponRuleLayout, couponRuleSwitch, couponTag,
          couponTime, ivCouponDue, receiveCoupon, receivedImage, vCouponType, vTakeLimit);
    }
    // id holds whichever lookup failed last, and getResourceName turns it into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
