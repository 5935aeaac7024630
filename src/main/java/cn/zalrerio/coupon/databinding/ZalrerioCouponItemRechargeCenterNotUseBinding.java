/*
 * Binds a layout whose root is a YTRoundRelativeLayout holding one required IconTextView. Inflate
 * passes the new root to bind, which finds that child by id and throws, naming the id, if it is
 * absent.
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

public final class ZalrerioCouponItemRechargeCenterNotUseBinding implements ViewBinding {
  /**
   * Typed as YTRoundRelativeLayout because bind casts the root to it, so getRoot hands callers
   * that type without a cast.
   */
  @NonNull
  private final YTRoundRelativeLayout rootView;

  @NonNull
  public final IconTextView iconNoUseCoupon;

  private ZalrerioCouponItemRechargeCenterNotUseBinding(@NonNull YTRoundRelativeLayout rootView,
      @NonNull IconTextView iconNoUseCoupon) {
    this.rootView = rootView;
    this.iconNoUseCoupon = iconNoUseCoupon;
  }

  @Override
  @NonNull
  public YTRoundRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterNotUseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterNotUseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_recharge_center_not_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemRechargeCenterNotUseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iconNoUseCoupon;
      IconTextView iconNoUseCoupon = rootView.findViewById(id);
      if (iconNoUseCoupon == null) {
        break missingId;
      }

      // With a single lookup, reaching here means iconNoUseCoupon was found; only the root cast
      // can still throw.
      return new ZalrerioCouponItemRechargeCenterNotUseBinding((YTRoundRelativeLayout) rootView,
          iconNoUseCoupon);
    }
    // Only the iconNoUseCoupon lookup can break to this point, so the message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
