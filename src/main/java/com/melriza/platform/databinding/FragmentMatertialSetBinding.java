/*
 * Holds the XRecyclerView of the fragment_matertial_set layout, whose root is a FrameLayout.
 * Inflating goes through bind, which finds rv_material_set by id and returns the binding, or
 * throws naming that id if it is absent.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melriza.platform.R;

public final class FragmentMatertialSetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XRecyclerView rvMaterialSet;

  private FragmentMatertialSetBinding(@NonNull FrameLayout rootView,
      @NonNull XRecyclerView rvMaterialSet) {
    this.rootView = rootView;
    this.rvMaterialSet = rvMaterialSet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatertialSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatertialSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves the root's layout params; attachment, when requested, is done by the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_matertial_set, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatertialSetBinding bind(@NonNull View rootView) {
    // One id to check, so a failed lookup always reports rv_material_set.
    int id;
    missingId: {
      id = R.id.rv_material_set;
      // The result is cast to XRecyclerView on assignment; a view of another class with this id
      // throws ClassCastException.
      XRecyclerView rvMaterialSet = rootView.findViewById(id);
      if (rvMaterialSet == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a FrameLayout.
      return new FragmentMatertialSetBinding((FrameLayout) rootView, rvMaterialSet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
