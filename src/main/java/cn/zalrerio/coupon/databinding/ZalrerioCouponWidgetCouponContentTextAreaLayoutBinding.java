/*
 * Binds the views of zalrerio_coupon_widget_coupon_content_text_area_layout, which inflate adds
 * into the caller's parent before binding parent itself. bind looks up seven views by ID in a
 * fixed order. It either returns a binding with all of them or throws, naming the first one
 * missing. The root is the view passed to bind and is kept untyped, so getRoot returns parent
 * after inflate.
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

import com.yt.custom.view.IconTextView;
import com.yt.widgets.CircleImageView;

public final class ZalrerioCouponWidgetCouponContentTextAreaLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleImageView ivCouponTagBg;

  @NonNull
  public final TextView tvCouponDesc;

  @NonNull
  public final TextView tvCouponQuantity;

  @NonNull
  public final YTRoundTextView tvCouponTag;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final IconTextView tvCouponUseRule;

  @NonNull
  public final IconTextView tvValidDate;

  private ZalrerioCouponWidgetCouponContentTextAreaLayoutBinding(@NonNull View rootView,
      @NonNull CircleImageView ivCouponTagBg, @NonNull TextView tvCouponDesc,
      @NonNull TextView tvCouponQuantity, @NonNull YTRoundTextView tvCouponTag,
      @NonNull TextView tvCouponTitle, @NonNull IconTextView tvCouponUseRule,
      @NonNull IconTextView tvValidDate) {
    this.rootView = rootView;
    this.ivCouponTagBg = ivCouponTagBg;
    this.tvCouponDesc = tvCouponDesc;
    this.tvCouponQuantity = tvCouponQuantity;
    this.tvCouponTag = tvCouponTag;
    this.tvCouponTitle = tvCouponTitle;
    this.tvCouponUseRule = tvCouponUseRule;
    this.tvValidDate = tvValidDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponContentTextAreaLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejecting null here gives the message parent before the inflater receives a null root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument call attaches the inflated views to parent,
    // and bind then searches parent rather than a fresh root view.
    inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_content_text_area_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponContentTextAreaLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from iv_coupon_tag_bg to tv_valid_date; id is updated before each one, so
    // leaving the block early keeps the ID of the first view not found.
    missingId: {
      id = R.id.iv_coupon_tag_bg;
      CircleImageView ivCouponTagBg = rootView.findViewById(id);
      if (ivCouponTagBg == null) {
        break missingId;
      }

      id = R.id.tv_coupon_desc;
      TextView tvCouponDesc = rootView.findViewById(id);
      if (tvCouponDesc == null) {
        break missingId;
      }

      id = R.id.tv_coupon_quantity;
      TextView tvCouponQuantity = rootView.findViewById(id);
      if (tvCouponQuantity == null) {
        break missingId;
      }

      id = R.id.tv_coupon_tag;
      YTRoundTextView tvCouponTag = rootView.findViewById(id);
      if (tvCouponTag == null) {
        break missingId;
      }

      id = R.id.tv_coupon_title;
      TextView tvCouponTitle = rootView.findViewById(id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tv_coupon_use_rule;
      IconTextView tvCouponUseRule = rootView.findViewById(id);
      if (tvCouponUseRule == null) {
        break missingId;
      }

      id = R.id.tv_valid_date;
      IconTextView tvValidDate = rootView.findViewById(id);
      if (tvValidDate == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type works as long as all seven IDs are
      // found from it.
      return new ZalrerioCouponWidgetCouponContentTextAreaLayoutBinding(rootView, ivCouponTagBg,
          tvCouponDesc, tvCouponQuantity, tvCouponTag, tvCouponTitle, tvCouponUseRule,
          tvValidDate);
    }
    // A missing tv_valid_date, for instance, produces a message ending in :id/tv_valid_date, the
    // package-qualified name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
