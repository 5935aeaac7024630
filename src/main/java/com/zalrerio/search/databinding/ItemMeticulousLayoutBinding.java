/*
 * Wraps a layout that is a single RecyclerView. recyclerMeticulous and the root are the same
 * object, so bind performs no lookups. It checks for null, casts, and stores the view in both
 * fields.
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

public final class ItemMeticulousLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerMeticulous;

  private ItemMeticulousLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerMeticulous) {
    this.rootView = rootView;
    this.recyclerMeticulous = recyclerMeticulous;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeticulousLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeticulousLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the RecyclerView itself; attaching via addView then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_meticulous_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeticulousLayoutBinding bind(@NonNull View rootView) {
    // Nothing else here would throw on null, so the root is checked explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RecyclerView.
    RecyclerView recyclerMeticulous = (RecyclerView) rootView;

    return new ItemMeticulousLayoutBinding((RecyclerView) rootView, recyclerMeticulous);
  }
}
