/*
 * Binds a layout whose whole content is a single RecyclerView, so there are no child fields and
 * the root is the list itself. inflate inflates the layout detached, optionally attaches it, then
 * bind casts the root.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class LayoutSupportWordsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private LayoutSupportWordsBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSupportWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSupportWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_support_words, parent, false);
    // Reaching addView needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSupportWordsBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException naming rootView; a root that is not a RecyclerView
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSupportWordsBinding((RecyclerView) rootView);
  }
}
