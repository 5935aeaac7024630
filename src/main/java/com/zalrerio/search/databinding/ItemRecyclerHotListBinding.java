/*
 * Wraps a layout that is a single RecyclerView, exposed as itemRecycler. itemRecycler is the same
 * object as the root, so bind does no lookups. It only checks for null and casts.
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

public final class ItemRecyclerHotListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView itemRecycler;

  private ItemRecyclerHotListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView itemRecycler) {
    this.rootView = rootView;
    this.itemRecycler = itemRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerHotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the RecyclerView itself; attaching via addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_recycler_hot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerHotListBinding bind(@NonNull View rootView) {
    // No findViewById call would throw on null, so the root is checked explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RecyclerView.
    RecyclerView itemRecycler = (RecyclerView) rootView;

    return new ItemRecyclerHotListBinding((RecyclerView) rootView, itemRecycler);
  }
}
