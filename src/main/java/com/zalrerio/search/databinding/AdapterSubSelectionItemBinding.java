/*
 * Binds the adapter_sub_selection_item layout, a RelativeLayout root with a TextView and a plain
 * View. Each inflate overload ends in bind, which looks both children up by id. bind builds the
 * instance only when both exist and otherwise throws a NullPointerException naming the first
 * absent id.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

@SuppressWarnings("all")
public final class AdapterSubSelectionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvItemSubSelection;

  @NonNull
  public final View viewItemSubSelection;

  private AdapterSubSelectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvItemSubSelection, @NonNull View viewItemSubSelection) {
    this.rootView = rootView;
    this.tvItemSubSelection = tvItemSubSelection;
    this.viewItemSubSelection = viewItemSubSelection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSubSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSubSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the inflated root; attaching afterwards needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_sub_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSubSelectionItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.tv_item_sub_selection;
      TextView tvItemSubSelection = rootView.findViewById(id);
      if (tvItemSubSelection == null) {
        break missingId;
      }

      // findViewById also matches the root and returns the first hit of a depth-first search, so a
      // duplicated id resolves to the earliest such view in the tree.
      id = R.id.view_item_sub_selection;
      View viewItemSubSelection = rootView.findViewById(id);
      if (viewItemSubSelection == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new AdapterSubSelectionItemBinding((RelativeLayout) rootView, tvItemSubSelection,
          viewItemSubSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
