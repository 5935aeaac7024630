/*
 * Wraps the item_select_search_result layout: a LinearLayout root holding a search FrameLayout, an
 * IconTextView and four TextViews. Callers inflate it or bind an existing tree. bind finds each
 * child by id and fails with a NullPointerException that names the first missing one; only when
 * all are present does it build the binding. The llSelectContainer field is the root itself, not a
 * separate child.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.custom.view.IconTextView;
import com.melriza.platform.R;

public final class ItemSelectSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flSearchContainer;

  @NonNull
  public final IconTextView iconDown;

  @NonNull
  public final LinearLayout llSelectContainer;

  @NonNull
  public final TextView tvSelectNew;

  @NonNull
  public final TextView tvSelectPopularity;

  @NonNull
  public final TextView tvSelectSales;

  @NonNull
  public final TextView tvSelectSearch;

  private ItemSelectSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flSearchContainer, @NonNull IconTextView iconDown,
      @NonNull LinearLayout llSelectContainer, @NonNull TextView tvSelectNew,
      @NonNull TextView tvSelectPopularity, @NonNull TextView tvSelectSales,
      @NonNull TextView tvSelectSearch) {
    this.rootView = rootView;
    this.flSearchContainer = flSearchContainer;
    this.iconDown = iconDown;
    this.llSelectContainer = llSelectContainer;
    this.tvSelectNew = tvSelectNew;
    this.tvSelectPopularity = tvSelectPopularity;
    this.tvSelectSales = tvSelectSales;
    this.tvSelectSearch = tvSelectSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_search_result, parent, false);
    // parent must be non-null when this is true; the inflater call above never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectSearchResultBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Ids are tried in a fixed order, and each failure breaks out here with id still set, so the
    // exception reports the first absent view; with fl_search_container present and icon_down
    // missing, the message names icon_down.
    missingId: {
      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = rootView.findViewById(id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.icon_down;
      IconTextView iconDown = rootView.findViewById(id);
      if (iconDown == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id, so it never triggers the missing-view path and
      // does not change id; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout llSelectContainer = (LinearLayout) rootView;

      id = R.id.tv_select_new;
      TextView tvSelectNew = rootView.findViewById(id);
      if (tvSelectNew == null) {
        break missingId;
      }

      id = R.id.tv_select_popularity;
      TextView tvSelectPopularity = rootView.findViewById(id);
      if (tvSelectPopularity == null) {
        break missingId;
      }

      id = R.id.tv_select_sales;
      TextView tvSelectSales = rootView.findViewById(id);
      if (tvSelectSales == null) {
        break missingId;
      }

      id = R.id.tv_select_search;
      TextView tvSelectSearch = rootView.findViewById(id);
      if (tvSelectSearch == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as llSelectContainer, so both refer to
      // one object.
      return new ItemSelectSearchResultBinding((LinearLayout) rootView, flSearchContainer, iconDown,
          llSelectContainer, tvSelectNew, tvSelectPopularity, tvSelectSales, tvSelectSearch);
    }
    // Reached only through a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
