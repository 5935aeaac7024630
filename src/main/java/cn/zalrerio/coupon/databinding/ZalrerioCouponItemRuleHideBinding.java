/*
 * Wraps a layout consisting of one IconTextView. Bind rejects null, casts the root, and stores it
 * both as rootView and as hideRuleLayout, so getRoot and the public field reach the same view.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import com.yt.custom.view.IconTextView;

public final class ZalrerioCouponItemRuleHideBinding implements ViewBinding {
  @NonNull
  private final IconTextView rootView;

  /**
   * An alias of the root view, not a child, so changes made through it show on getRoot() as well.
   */
  @NonNull
  public final IconTextView hideRuleLayout;

  private ZalrerioCouponItemRuleHideBinding(@NonNull IconTextView rootView,
      @NonNull IconTextView hideRuleLayout) {
    this.rootView = rootView;
    this.hideRuleLayout = hideRuleLayout;
  }

  @Override
  @NonNull
  public IconTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemRuleHideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemRuleHideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_rule_hide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemRuleHideBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView, before the cast could throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the root itself is the bound view; a root of another type
    // fails here with ClassCastException.
    IconTextView hideRuleLayout = (IconTextView) rootView;

    return new ZalrerioCouponItemRuleHideBinding((IconTextView) rootView, hideRuleLayout);
  }
}
