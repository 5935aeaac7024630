/*
 * Wraps the layout_ju_search_bar layout: a LinearLayout root holding a ClearEditText and a
 * TextView. Inflating ends in bind, which finds both children by id and throws a
 * NullPointerException naming the first one missing, so a finished binding never holds a null
 * view.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.widgets.ClearEditText;
import com.melriza.platform.R;

public final class LayoutJuSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText cetSearch;

  @NonNull
  public final TextView tvSearch;

  private LayoutJuSearchBarBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText cetSearch, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.cetSearch = cetSearch;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJuSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJuSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ju_search_bar, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJuSearchBarBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // cet_search is checked before tv_search; if both are absent, only cet_search is named.
    missingId: {
      id = R.id.cet_search;
      ClearEditText cetSearch = rootView.findViewById(id);
      if (cetSearch == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a LinearLayout throws ClassCastException
      // here.
      return new LayoutJuSearchBarBinding((LinearLayout) rootView, cetSearch, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
