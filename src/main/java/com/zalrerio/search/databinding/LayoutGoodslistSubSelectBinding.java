/*
 * Wraps the layout_goodslist_sub_select layout, whose root is a single LinearLayout. bind does no
 * id lookups: it stores the cast root both as the root and as rlGoodslistSubSelection. Both
 * inflate overloads end in bind.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class LayoutGoodslistSubSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself, not a child, despite the rl prefix; it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rlGoodslistSubSelection;

  private LayoutGoodslistSubSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlGoodslistSubSelection) {
    this.rootView = rootView;
    this.rlGoodslistSubSelection = rlGoodslistSubSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoodslistSubSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoodslistSubSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so parent supplies only layout params; the later addView
    // runs only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_goodslist_sub_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoodslistSubSelectBinding bind(@NonNull View rootView) {
    // A null root is rejected with a named exception; a root that is not a LinearLayout fails at
    // the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout view = (LinearLayout) rootView;
    return new LayoutGoodslistSubSelectBinding(view, view);
  }
}
