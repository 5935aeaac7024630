/*
 * Wraps the material_item_recycler layout: a RelativeLayout root holding one RecyclerView.
 * Inflating ends in bind, which finds the RecyclerView by id and throws a NullPointerException
 * naming it if it is absent, so rvMaterialItem is never null in a finished binding.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class MaterialItemRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvMaterialItem;

  private MaterialItemRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvMaterialItem) {
    this.rootView = rootView;
    this.rvMaterialItem = rvMaterialItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialItemRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialItemRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_item_recycler, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialItemRecyclerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // With only one lookup, id is always R.id.rv_material_item when the throw is reached.
    missingId: {
      id = R.id.rv_material_item;
      RecyclerView rvMaterialItem = rootView.findViewById(id);
      if (rvMaterialItem == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new MaterialItemRecyclerBinding((RelativeLayout) rootView, rvMaterialItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
