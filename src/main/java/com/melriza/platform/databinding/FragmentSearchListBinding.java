/*
 * Exposes six views of the fragment_search_list layout, two TagFlowLayouts, an IconTextView, a
 * RecyclerView and two TextViews, under a LinearLayout root. Both inflate overloads inflate the
 * layout and hand the root to bind, which resolves the ids in a fixed order and builds the binding
 * only after all six are found. Any absent id stops the lookups and raises a NullPointerException
 * naming it, so a returned instance has every field set.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yt.custom.view.IconTextView;
import com.yt.widgets.flowlayout.TagFlowLayout;
import com.melriza.platform.R;

public final class FragmentSearchListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * flowHot and flowLast share the TagFlowLayout type but come from different ids, flow_hot and
   * flow_last.
   */
  @NonNull
  public final TagFlowLayout flowHot;

  @NonNull
  public final TagFlowLayout flowLast;

  @NonNull
  public final IconTextView iconDel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCurrentSearch;

  @NonNull
  public final TextView tvHotSearch;

  private FragmentSearchListBinding(@NonNull LinearLayout rootView,
      @NonNull TagFlowLayout flowHot, @NonNull TagFlowLayout flowLast,
      @NonNull IconTextView iconDel, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCurrentSearch, @NonNull TextView tvHotSearch) {
    this.rootView = rootView;
    this.flowHot = flowHot;
    this.flowLast = flowLast;
    this.iconDel = iconDel;
    this.recyclerView = recyclerView;
    this.tvCurrentSearch = tvCurrentSearch;
    this.tvHotSearch = tvHotSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attaching happens through the addView below.
    View root = inflater.inflate(R.layout.fragment_search_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in field order; with flow_last and recycler_view both absent, the break after
    // flow_last fires first, so the message names flow_last only.
    missingId: {
      id = R.id.flow_hot;
      TagFlowLayout flowHot = rootView.findViewById(id);
      if (flowHot == null) {
        break missingId;
      }

      id = R.id.flow_last;
      TagFlowLayout flowLast = rootView.findViewById(id);
      if (flowLast == null) {
        break missingId;
      }

      id = R.id.icon_del;
      // Assignment casts the found view to IconTextView; another class under icon_del throws
      // ClassCastException instead of breaking out.
      IconTextView iconDel = rootView.findViewById(id);
      if (iconDel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_current_search;
      TextView tvCurrentSearch = rootView.findViewById(id);
      if (tvCurrentSearch == null) {
        break missingId;
      }

      id = R.id.tv_hot_search;
      TextView tvHotSearch = rootView.findViewById(id);
      if (tvHotSearch == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast also needs a LinearLayout root.
      return new FragmentSearchListBinding((LinearLayout) rootView, flowHot, flowLast, iconDel,
          recyclerView, tvCurrentSearch, tvHotSearch);
    }
    // id is the one whose lookup failed, converted to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
