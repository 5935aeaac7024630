/*
 * Wraps the item_search_tip layout, whose root is a lone TextView. That root is exposed both
 * through getRoot and as the tips field. bind only null-checks and casts; there are no child
 * lookups that could fail.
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

public final class ItemSearchTipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same TextView as rootView; bind passes one cast view for both parameters.
   */
  @NonNull
  public final TextView tips;

  private ItemSearchTipBinding(@NonNull TextView rootView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false so parent gives only layout params; the add below is
    // the only place it joins parent.
    View root = inflater.inflate(R.layout.item_search_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTipBinding bind(@NonNull View rootView) {
    // A null root is rejected with a named NullPointerException; a non-TextView root fails at the
    // cast on the next step.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView view = (TextView) rootView;
    return new ItemSearchTipBinding(view, view);
  }
}
