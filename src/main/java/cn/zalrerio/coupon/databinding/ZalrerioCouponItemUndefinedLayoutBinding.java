/*
 * Binds the zalrerio_coupon_item_undefined_layout layout, which exposes only its RelativeLayout
 * root; inflate builds the tree and bind checks and casts that root.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

public final class ZalrerioCouponItemUndefinedLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ZalrerioCouponItemUndefinedLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemUndefinedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemUndefinedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params; addView
    // then attaches it and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_undefined_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemUndefinedLayoutBinding bind(@NonNull View rootView) {
    // Null fails here with the message rootView; a root that is not a RelativeLayout throws
    // ClassCastException in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ZalrerioCouponItemUndefinedLayoutBinding((RelativeLayout) rootView);
  }
}
