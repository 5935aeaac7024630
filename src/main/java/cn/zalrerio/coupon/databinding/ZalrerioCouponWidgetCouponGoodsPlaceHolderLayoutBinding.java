/*
 * Gives typed access to a layout rooted in a YTRoundRelativeLayout that holds one IconTextView.
 * inflate loads the layout and hands the root to bind. bind finds the icon by id and builds the
 * holder, or throws with that id's resource name when it is absent.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout;

import com.yt.custom.view.IconTextView;

public final class ZalrerioCouponWidgetCouponGoodsPlaceHolderLayoutBinding implements ViewBinding {
  @NonNull
  private final YTRoundRelativeLayout rootView;

  @NonNull
  public final IconTextView iconViewMore;

  private ZalrerioCouponWidgetCouponGoodsPlaceHolderLayoutBinding(@NonNull YTRoundRelativeLayout rootView,
      @NonNull IconTextView iconViewMore) {
    this.rootView = rootView;
    this.iconViewMore = iconViewMore;
  }

  @Override
  @NonNull
  public YTRoundRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsPlaceHolderLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsPlaceHolderLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root gets parent-based layout params, then added by
    // addView only when attachToParent is true; that path requires parent to be non-null.
    View root = inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_goods_place_holder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponGoodsPlaceHolderLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding the id that was not found.
    int id;
    missingId: {
      // The lookup covers the whole subtree under rootView, so the icon need not be a direct
      // child.
      id = R.id.icon_view_more;
      IconTextView iconViewMore = rootView.findViewById(id);
      if (iconViewMore == null) {
        break missingId;
      }

      // Binding a view whose root is not a YTRoundRelativeLayout throws ClassCastException here
      // even though the icon was found.
      return new ZalrerioCouponWidgetCouponGoodsPlaceHolderLayoutBinding((YTRoundRelativeLayout) rootView,
          iconViewMore);
    }
    // With only one lookup, id always holds icon_view_more when control reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
