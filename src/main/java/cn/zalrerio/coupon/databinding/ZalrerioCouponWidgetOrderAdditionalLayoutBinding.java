/*
 * Binds an order add-on strip whose contents are inflated straight into a caller-supplied parent,
 * which also becomes the root. inflate attaches the layout to parent and binds parent. bind finds
 * the info text and the purchase IconTextView by id in that order. It throws with the first
 * missing id's resource name.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import com.yt.custom.view.IconTextView;

public final class ZalrerioCouponWidgetOrderAdditionalLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvAdditionalInfo;

  @NonNull
  public final IconTextView tvGoPurchase;

  private ZalrerioCouponWidgetOrderAdditionalLayoutBinding(@NonNull View rootView,
      @NonNull TextView tvAdditionalInfo, @NonNull IconTextView tvGoPurchase) {
    this.rootView = rootView;
    this.tvAdditionalInfo = tvAdditionalInfo;
    this.tvGoPurchase = tvGoPurchase;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetOrderAdditionalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent because it is both the attach target and the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.zalrerio_coupon_widget_order_additional_layout, parent);
    // Binding parent rather than a new view means any earlier child of parent carrying one of
    // these ids could be matched instead.
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetOrderAdditionalLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.tv_additional_info;
      TextView tvAdditionalInfo = rootView.findViewById(id);
      if (tvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.tv_go_purchase;
      // Typed as IconTextView; a plain TextView under tv_go_purchase would raise
      // ClassCastException at this assignment.
      IconTextView tvGoPurchase = rootView.findViewById(id);
      if (tvGoPurchase == null) {
        break missingId;
      }

      return new ZalrerioCouponWidgetOrderAdditionalLayoutBinding(rootView, tvAdditionalInfo,
          tvGoPurchase);
    }
    // When both views are absent, id still holds tv_additional_info because the first break skips
    // the second lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
