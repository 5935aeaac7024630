/*
 * Gives typed access to the item_search_filter layout: a LinearLayout root holding a filter name,
 * a RecyclerView for the options and a toggle arrow icon. Both inflate overloads build the tree
 * and pass it to bind. bind resolves the three children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The fields are final and set once, so a
 * binding always reflects the views found at bind time.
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
import com.yt.custom.view.IconTextView;

public final class ItemSearchFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final RecyclerView optionRecyclerView;

  @NonNull
  public final IconTextView toggleArrow;

  private ItemSearchFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView filterName,
      @NonNull RecyclerView optionRecyclerView, @NonNull IconTextView toggleArrow) {
    this.rootView = rootView;
    this.filterName = filterName;
    this.optionRecyclerView = optionRecyclerView;
    this.toggleArrow = toggleArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached on purpose, which keeps parent's layout params but leaves
    // adding it to the check below; attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run filterName, then optionRecyclerView, then toggleArrow; if both of the last two
    // are missing, only optionRecyclerView is reported, because the first break ends the block.
    missingId: {
      id = R.id.filterName;
      TextView filterName = rootView.findViewById(id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.optionRecyclerView;
      RecyclerView optionRecyclerView = rootView.findViewById(id);
      if (optionRecyclerView == null) {
        break missingId;
      }

      id = R.id.toggleArrow;
      IconTextView toggleArrow = rootView.findViewById(id);
      if (toggleArrow == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a missing child is reported
      // before a root of the wrong type would be.
      return new ItemSearchFilterBinding((LinearLayout) rootView, filterName, optionRecyclerView,
          toggleArrow);
    }
    // id still holds the value from the lookup that broke out, and here it is turned into a
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
