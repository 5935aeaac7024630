/*
 * Wraps the item_material_adapter layout, whose root is a CircleImageView, so ivMaterialItem and
 * getRoot return that same view. Both inflate overloads end in bind, which checks only for a null
 * view and casts it, with no child lookup.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.widgets.CircleImageView;
import com.melriza.platform.R;

public final class ItemMaterialAdapterBinding implements ViewBinding {
  @NonNull
  private final CircleImageView rootView;

  @NonNull
  public final CircleImageView ivMaterialItem;

  private ItemMaterialAdapterBinding(@NonNull CircleImageView rootView,
      @NonNull CircleImageView ivMaterialItem) {
    this.rootView = rootView;
    this.ivMaterialItem = ivMaterialItem;
  }

  @Override
  @NonNull
  public CircleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked, so a null parent is allowed only
    // with attachToParent false.
    View root = inflater.inflate(R.layout.item_material_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialAdapterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class fails this cast with ClassCastException.
    CircleImageView ivMaterialItem = (CircleImageView) rootView;

    return new ItemMaterialAdapterBinding((CircleImageView) rootView, ivMaterialItem);
  }
}
