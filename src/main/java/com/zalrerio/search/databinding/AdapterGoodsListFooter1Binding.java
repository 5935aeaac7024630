/*
 * Wraps the adapter_goods_list_footer1 layout, whose root is a single TextView with no children to
 * look up, so binding is only a null check and a cast.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

import java.util.Objects;

@SuppressWarnings("all")
public final class AdapterGoodsListFooter1Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AdapterGoodsListFooter1Binding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGoodsListFooter1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGoodsListFooter1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached by hand, so the returned root is the inflated
    // view, not the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_goods_list_footer1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGoodsListFooter1Binding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView"; a root that
    // is not a TextView fails on the cast below with a ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new AdapterGoodsListFooter1Binding((TextView) rootView);
  }
}
