/*
 * Binds the adapter_sub_selection_header layout, a LinearLayout root holding a TextView and a
 * plain View. inflate builds the layout, and bind then resolves both children by id, throwing a
 * NullPointerException named after the first missing one. Only after both lookups succeed does
 * bind call the private constructor, so every field is non-null.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

@SuppressWarnings("all")
public final class AdapterSubSelectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOptional;

  @NonNull
  public final View viewOptional;

  private AdapterSubSelectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOptional, @NonNull View viewOptional) {
    this.rootView = rootView;
    this.tvOptional = tvOptional;
    this.viewOptional = viewOptional;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSubSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSubSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so inflate returns this layout rather than the parent; parent is
    // then used directly and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_sub_selection_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSubSelectionHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.tv_optional;
      TextView tvOptional = rootView.findViewById(id);
      if (tvOptional == null) {
        break missingId;
      }

      // This id is checked after tv_optional, so if both ids are missing, the error names
      // tv_optional.
      id = R.id.view_optional;
      View viewOptional = rootView.findViewById(id);
      if (viewOptional == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new AdapterSubSelectionHeaderBinding((LinearLayout) rootView, tvOptional,
          viewOptional);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
