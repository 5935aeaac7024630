/*
 * Holds typed references to a search-filter layout whose root is a LinearLayout: a RecyclerView
 * and two TextViews. Both inflate overloads inflate the layout and hand its root to bind. bind
 * finds every child by ID before the private constructor runs, so an instance only exists once all
 * three children were found.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class FragmentSearchFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final TextView goSearch;

  @NonNull
  public final TextView resetFilter;

  private FragmentSearchFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filterRecyclerView, @NonNull TextView goSearch,
      @NonNull TextView resetFilter) {
    this.rootView = rootView;
    this.filterRecyclerView = filterRecyclerView;
    this.goSearch = goSearch;
    this.resetFilter = resetFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, and
    // bind needs that root; a given parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_search_filter, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchFilterBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup, so a break leaves it set to the ID that was not found,
    // which the throw below reports.
    missingId: {
      id = R.id.filterRecyclerView;
      RecyclerView filterRecyclerView = rootView.findViewById(id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.goSearch;
      TextView goSearch = rootView.findViewById(id);
      if (goSearch == null) {
        break missingId;
      }

      id = R.id.resetFilter;
      TextView resetFilter = rootView.findViewById(id);
      if (resetFilter == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentSearchFilterBinding((LinearLayout) rootView, filterRecyclerView, goSearch,
          resetFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
