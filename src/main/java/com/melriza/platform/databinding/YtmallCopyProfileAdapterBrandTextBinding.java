/*
 * Binds the ytmall_copy_profile_adapter_brand_text layout, whose root is a lone TextView. Unlike
 * bindings that search their children, bind does no lookup. It casts the root and stores it twice,
 * as rootView and as tvName, so both fields name the same view.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class YtmallCopyProfileAdapterBrandTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvName;

  private YtmallCopyProfileAdapterBrandTextBinding(@NonNull TextView rootView,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static YtmallCopyProfileAdapterBrandTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtmallCopyProfileAdapterBrandTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ytmall_copy_profile_adapter_brand_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtmallCopyProfileAdapterBrandTextBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the missing-id error of the other bindings, since here
    // no id lookup can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException at this cast.
    TextView tvName = (TextView) rootView;

    return new YtmallCopyProfileAdapterBrandTextBinding((TextView) rootView, tvName);
  }
}
