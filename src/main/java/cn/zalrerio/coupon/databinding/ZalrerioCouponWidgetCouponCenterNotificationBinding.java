/*
 * Binds the zalrerio_coupon_widget_coupon_center_notification layout, whose YTRoundLinearLayout
 * root doubles as the notification container and holds an IconTextView found by ID. inflate builds
 * the tree, and bind checks for the icon before casting the root.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout;

import com.yt.custom.view.IconTextView;

public final class ZalrerioCouponWidgetCouponCenterNotificationBinding implements ViewBinding {
  @NonNull
  private final YTRoundLinearLayout rootView;

  @NonNull
  public final IconTextView iconCloseNotification;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final YTRoundLinearLayout llNotificationContainer;

  private ZalrerioCouponWidgetCouponCenterNotificationBinding(@NonNull YTRoundLinearLayout rootView,
      @NonNull IconTextView iconCloseNotification,
      @NonNull YTRoundLinearLayout llNotificationContainer) {
    this.rootView = rootView;
    this.iconCloseNotification = iconCloseNotification;
    this.llNotificationContainer = llNotificationContainer;
  }

  @Override
  @NonNull
  public YTRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponCenterNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponCenterNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params without attaching; addView then needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_center_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponCenterNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is the only ID looked up, so a missing icon leaves id holding
      // R.id.icon_close_notification when the block is exited.
      id = R.id.icon_close_notification;
      IconTextView iconCloseNotification = rootView.findViewById(id);
      if (iconCloseNotification == null) {
        break missingId;
      }

      // The cast comes after the icon lookup. A wrong-typed root that has the icon throws
      // ClassCastException, while a missing icon throws NullPointerException first.
      YTRoundLinearLayout llNotificationContainer = (YTRoundLinearLayout) rootView;

      return new ZalrerioCouponWidgetCouponCenterNotificationBinding((YTRoundLinearLayout) rootView,
          iconCloseNotification, llNotificationContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
