/*
 * Binds the zalrerio_coupon_item_use_rule_text layout, whose whole tree is one TextView returned
 * by getRoot; no child views are looked up.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

public final class ZalrerioCouponItemUseRuleTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ZalrerioCouponItemUseRuleTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemUseRuleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemUseRuleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the separate addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_use_rule_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemUseRuleTextBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root as rootView; the cast below rejects any root that is
    // not a TextView with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ZalrerioCouponItemUseRuleTextBinding((TextView) rootView);
  }
}
