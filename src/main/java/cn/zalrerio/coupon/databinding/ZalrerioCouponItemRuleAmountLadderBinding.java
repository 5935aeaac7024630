/*
 * Wraps a layout that is a single YTRoundTextView with no children bound. Bind rejects null and
 * casts the root, and getRoot is the only way to reach the view.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

public final class ZalrerioCouponItemRuleAmountLadderBinding implements ViewBinding {
  @NonNull
  private final YTRoundTextView rootView;

  /**
   * Holds just the root, since this binding exposes no other views.
   */
  private ZalrerioCouponItemRuleAmountLadderBinding(@NonNull YTRoundTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public YTRoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemRuleAmountLadderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemRuleAmountLadderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_rule_amount_ladder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemRuleAmountLadderBinding bind(@NonNull View rootView) {
    // Guards against a null argument despite the annotation, failing with the message rootView
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a YTRoundTextView; with no child lookups, this
    // cast is the only shape check.
    return new ZalrerioCouponItemRuleAmountLadderBinding((YTRoundTextView) rootView);
  }
}
