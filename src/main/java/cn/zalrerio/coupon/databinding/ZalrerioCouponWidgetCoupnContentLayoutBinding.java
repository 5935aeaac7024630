/*
 * Binds the views of zalrerio_coupon_widget_coupn_content_layout, which is inflated straight into
 * a caller's ViewGroup instead of producing a root of its own. inflate adds the layout's views to
 * parent and then calls bind on parent. bind finds six views by ID and passes them to the private
 * constructor. Callers that already hold the tree can call bind directly on the view containing
 * it.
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
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.yt.widgets.CircleImageView;

public final class ZalrerioCouponWidgetCoupnContentLayoutBinding implements ViewBinding {
  /**
   * The view bind was given, which after inflate is the caller's parent. It is kept as a plain
   * View, so no cast limits its type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCouponDue;

  @NonNull
  public final ImageView ivPostMark;

  @NonNull
  public final CircleImageView ivReceiveButtonBg;

  @NonNull
  public final RelativeLayout rlCouponButtonContainer;

  @NonNull
  public final YTRoundTextView tvReceiveButton;

  @NonNull
  public final YTRoundTextView tvUseButton;

  private ZalrerioCouponWidgetCoupnContentLayoutBinding(@NonNull View rootView,
      @NonNull ImageView ivCouponDue, @NonNull ImageView ivPostMark,
      @NonNull CircleImageView ivReceiveButtonBg,
      @NonNull RelativeLayout rlCouponButtonContainer, @NonNull YTRoundTextView tvReceiveButton,
      @NonNull YTRoundTextView tvUseButton) {
    this.rootView = rootView;
    this.ivCouponDue = ivCouponDue;
    this.ivPostMark = ivPostMark;
    this.ivReceiveButtonBg = ivReceiveButtonBg;
    this.rlCouponButtonContainer = rlCouponButtonContainer;
    this.tvReceiveButton = tvReceiveButton;
    this.tvUseButton = tvUseButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCoupnContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so that a null parent fails with the message parent before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater adds the inflated views to parent, so
    // the lookups in bind run on parent.
    inflater.inflate(R.layout.zalrerio_coupon_widget_coupn_content_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetCoupnContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing ID in the order
    // shown, from iv_coupon_due to tv_use_button.
    missingId: {
      id = R.id.iv_coupon_due;
      ImageView ivCouponDue = rootView.findViewById(id);
      if (ivCouponDue == null) {
        break missingId;
      }

      id = R.id.iv_post_mark;
      ImageView ivPostMark = rootView.findViewById(id);
      if (ivPostMark == null) {
        break missingId;
      }

      id = R.id.iv_receive_button_bg;
      CircleImageView ivReceiveButtonBg = rootView.findViewById(id);
      if (ivReceiveButtonBg == null) {
        break missingId;
      }

      id = R.id.rl_coupon_button_container;
      RelativeLayout rlCouponButtonContainer = rootView.findViewById(id);
      if (rlCouponButtonContainer == null) {
        break missingId;
      }

      id = R.id.tv_receive_button;
      YTRoundTextView tvReceiveButton = rootView.findViewById(id);
      if (tvReceiveButton == null) {
        break missingId;
      }

      id = R.id.tv_use_button;
      YTRoundTextView tvUseButton = rootView.findViewById(id);
      if (tvUseButton == null) {
        break missingId;
      }

      return new ZalrerioCouponWidgetCoupnContentLayoutBinding(rootView, ivCouponDue, ivPostMark,
          ivReceiveButtonBg, rlCouponButtonContainer, tvReceiveButton, tvUseButton);
    }
    // For example, a missing tv_use_button gives a message ending in :id/tv_use_button, since
    // getResourceName returns the package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
