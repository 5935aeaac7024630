/*
 * Wraps the item_search_filter_option layout, whose root is a single TextView with no child views.
 * So no id lookups are needed, and the binding holds only that root.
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

public final class ItemSearchFilterOptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSearchFilterOptionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchFilterOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFilterOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false so parent gives only layout params; adding it happens
    // below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_search_filter_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFilterOptionBinding bind(@NonNull View rootView) {
    // The explicit null check yields a NullPointerException with a clear message; a root that is
    // not a TextView instead fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSearchFilterOptionBinding((TextView) rootView);
  }
}
