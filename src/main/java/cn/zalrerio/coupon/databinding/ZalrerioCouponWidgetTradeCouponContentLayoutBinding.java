/*
 * Binds the three parts of a trade coupon content layout: a checked icon, a coupon-due image and a
 * container for the coupon button. inflate places the layout inside the supplied parent and then
 * binds against that parent. bind searches for each id in turn and either returns a complete
 * binding or throws naming the first id it could not find.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import com.yt.custom.view.IconTextView;

import java.util.Objects;

public final class ZalrerioCouponWidgetTradeCouponContentLayoutBinding implements ViewBinding {
  /**
   * The view given to bind; on the inflate path it is the parent, so getRoot returns the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconTextView iconChecked;

  @NonNull
  public final ImageView ivCouponDue;

  @NonNull
  public final RelativeLayout rlCouponButtonContainer;

  private ZalrerioCouponWidgetTradeCouponContentLayoutBinding(@NonNull View rootView,
      @NonNull IconTextView iconChecked, @NonNull ImageView ivCouponDue,
      @NonNull RelativeLayout rlCouponButtonContainer) {
    this.rootView = rootView;
    this.iconChecked = iconChecked;
    this.ivCouponDue = ivCouponDue;
    this.rlCouponButtonContainer = rlCouponButtonContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetTradeCouponContentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with a parent and no attach flag adds the children to parent, and bind below
    // depends on finding them there.
    inflater.inflate(R.layout.zalrerio_coupon_widget_trade_coupon_content_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetTradeCouponContentLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error can name the missing view.
    int id;
    // Lookup order is icon, due image, button container. A null result breaks out of the block
    // with id left on the absent view, and the block is left normally only through the return.
    missingId: {
      id = R.id.icon_checked;
      // The type here comes from this declaration, so a view of another class under icon_checked
      // throws a ClassCastException instead of being treated as missing.
      IconTextView iconChecked = rootView.findViewById(id);
      if (iconChecked == null) {
        break missingId;
      }

      id = R.id.iv_coupon_due;
      ImageView ivCouponDue = rootView.findViewById(id);
      if (ivCouponDue == null) {
        break missingId;
      }

      id = R.id.rl_coupon_button_container;
      RelativeLayout rlCouponButtonContainer = rootView.findViewById(id);
      if (rlCouponButtonContainer == null) {
        break missingId;
      }

      return new ZalrerioCouponWidgetTradeCouponContentLayoutBinding(rootView, iconChecked, ivCouponDue,
          rlCouponButtonContainer);
    }
    // Runs only after a break; it reports the resource name of the id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
