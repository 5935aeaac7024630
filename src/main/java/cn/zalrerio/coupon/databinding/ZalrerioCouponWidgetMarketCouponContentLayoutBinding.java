/*
 * Binds the content part of a market coupon, inflated directly into a caller-supplied parent that
 * then serves as the root. It exposes a tag background, receive and use buttons with their
 * container, and three text views. bind looks them up by id in a fixed order and stops at the
 * first one missing. It then throws with that id's resource name.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.yt.widgets.CircleImageView;

public final class ZalrerioCouponWidgetMarketCouponContentLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleImageView ivCouponTagBg;

  @NonNull
  public final ImageView ivReceiveButton;

  @NonNull
  public final ImageView ivUseButton;

  /**
   * Holds the receive and use buttons; all three are looked up under rootView, not under this
   * container.
   */
  @NonNull
  public final RelativeLayout rlCouponButtonContainer;

  @NonNull
  public final TextView tvCouponDesc;

  @NonNull
  public final YTRoundTextView tvCouponTag;

  @NonNull
  public final TextView tvCouponTitle;

  private ZalrerioCouponWidgetMarketCouponContentLayoutBinding(@NonNull View rootView,
      @NonNull CircleImageView ivCouponTagBg, @NonNull ImageView ivReceiveButton,
      @NonNull ImageView ivUseButton, @NonNull RelativeLayout rlCouponButtonContainer,
      @NonNull TextView tvCouponDesc, @NonNull YTRoundTextView tvCouponTag,
      @NonNull TextView tvCouponTitle) {
    this.rootView = rootView;
    this.ivCouponTagBg = ivCouponTagBg;
    this.ivReceiveButton = ivReceiveButton;
    this.ivUseButton = ivUseButton;
    this.rlCouponButtonContainer = rlCouponButtonContainer;
    this.tvCouponDesc = tvCouponDesc;
    this.tvCouponTag = tvCouponTag;
    this.tvCouponTitle = tvCouponTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetMarketCouponContentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Explicit null check because the parent both receives the inflated views and becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call attaches the inflated content to it, so parent ends up
    // holding these views alongside any children it had.
    inflater.inflate(R.layout.zalrerio_coupon_widget_market_coupon_content_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ZalrerioCouponWidgetMarketCouponContentLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.iv_coupon_tag_bg;
      // Each generic findViewById assignment casts to the declared type, so an id bound to a
      // different widget class fails with ClassCastException instead of breaking out.
      CircleImageView ivCouponTagBg = rootView.findViewById(id);
      if (ivCouponTagBg == null) {
        break missingId;
      }

      // Lookup order decides the message: if iv_use_button and tv_coupon_title were both absent,
      // the break after iv_use_button leaves id on that value and the exception names it.
      id = R.id.iv_receive_button;
      ImageView ivReceiveButton = rootView.findViewById(id);
      if (ivReceiveButton == null) {
        break missingId;
      }

      id = R.id.iv_use_button;
      ImageView ivUseButton = rootView.findViewById(id);
      if (ivUseButton == null) {
        break missingId;
      }

      id = R.id.rl_coupon_button_container;
      RelativeLayout rlCouponButtonContainer = rootView.findViewById(id);
      if (rlCouponButtonContainer == null) {
        break missingId;
      }

      id = R.id.tv_coupon_desc;
      TextView tvCouponDesc = rootView.findViewById(id);
      if (tvCouponDesc == null) {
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

      // The root is kept as a plain View, so parent can be any container type.
      return new ZalrerioCouponWidgetMarketCouponContentLayoutBinding(rootView, ivCouponTagBg,
          ivReceiveButton, ivUseButton, rlCouponButtonContainer, tvCouponDesc, tvCouponTag,
          tvCouponTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
