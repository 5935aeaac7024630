/*
 * Binds the four views of a coupon search header: amount description, coupon name, a round tag
 * view and the effective date. inflate attaches the layout to the given parent and delegates to
 * bind, so the parent acts as the root. bind resolves every id in a fixed order and throws on the
 * first one it cannot find, which means a returned binding always has all four fields set.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import java.util.Objects;

public final class ZalrerioCouponWidgetSearchCouponHeaderLayoutBinding implements ViewBinding {
  /**
   * Same view that bind searched; after inflate it is the parent that received the inflated
   * children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvAmountDesc;

  @NonNull
  public final TextView tvCouponName;

  @NonNull
  public final YTRoundTextView tvCouponTag;

  @NonNull
  public final TextView tvEffectiveDate;

  private ZalrerioCouponWidgetSearchCouponHeaderLayoutBinding(@NonNull View rootView,
      @NonNull TextView tvAmountDesc, @NonNull TextView tvCouponName,
      @NonNull YTRoundTextView tvCouponTag, @NonNull TextView tvEffectiveDate) {
    this.rootView = rootView;
    this.tvAmountDesc = tvAmountDesc;
    this.tvCouponName = tvCouponName;
    this.tvCouponTag = tvCouponTag;
    this.tvEffectiveDate = tvEffectiveDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetSearchCouponHeaderLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaching to parent is what lets the following bind(parent) find the new children under the
    // parent.
    inflater.inflate(R.layout.zalrerio_coupon_widget_search_coupon_header_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetSearchCouponHeaderLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error can name the missing view.
    int id;
    // A null lookup breaks out with id naming the missing view. Ids are checked as amount
    // description, name, tag, date, so a header lacking both the name and the date reports the
    // name.
    missingId: {
      id = R.id.tv_amount_desc;
      TextView tvAmountDesc = rootView.findViewById(id);
      if (tvAmountDesc == null) {
        break missingId;
      }

      id = R.id.tv_coupon_name;
      TextView tvCouponName = rootView.findViewById(id);
      if (tvCouponName == null) {
        break missingId;
      }

      id = R.id.tv_coupon_tag;
      // findViewById infers its return type from this local, so a view that exists under this id
      // but is not a YTRoundTextView fails the cast with a ClassCastException rather than taking
      // the missing-view path.
      YTRoundTextView tvCouponTag = rootView.findViewById(id);
      if (tvCouponTag == null) {
        break missingId;
      }

      id = R.id.tv_effective_date;
      TextView tvEffectiveDate = rootView.findViewById(id);
      if (tvEffectiveDate == null) {
        break missingId;
      }

      return new ZalrerioCouponWidgetSearchCouponHeaderLayoutBinding(rootView, tvAmountDesc,
          tvCouponName, tvCouponTag, tvEffectiveDate);
    }
    // Turns the int id back into its resource name for the error text, which makes the failure
    // point to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
