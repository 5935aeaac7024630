/*
 * Gives typed access to the views of the item_search_divider layout, so callers don't look each
 * child up by id. Both inflate overloads create the view tree and hand it to bind. bind looks up
 * each required child once, casts the root to RelativeLayout and stores everything in final
 * fields. If a child is missing, construction stops with a NullPointerException that names that
 * id. The root is also exposed as searchRlRecommendTips, so both fields hold the same
 * RelativeLayout.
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

public final class ItemSearchDividerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerEnd;

  @NonNull
  public final View dividerStart;

  /**
   * bind never looks this up by id: it is the root view itself, the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout searchRlRecommendTips;

  @NonNull
  public final TextView text;

  private ItemSearchDividerBinding(@NonNull RelativeLayout rootView, @NonNull View dividerEnd,
      @NonNull View dividerStart, @NonNull RelativeLayout searchRlRecommendTips,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.dividerEnd = dividerEnd;
    this.dividerStart = dividerStart;
    this.searchRlRecommendTips = searchRlRecommendTips;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so parent only supplies layout params; when
    // attachToParent is true the view is added by hand below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_search_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchDividerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the exact resource that
    // failed; for example, if dividerStart is absent, id equals R.id.dividerStart when control
    // reaches the message code.
    missingId: {
      id = R.id.dividerEnd;
      View dividerEnd = rootView.findViewById(id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = R.id.dividerStart;
      View dividerStart = rootView.findViewById(id);
      if (dividerStart == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout searchRlRecommendTips = (RelativeLayout) rootView;
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ItemSearchDividerBinding((RelativeLayout) rootView, dividerEnd, dividerStart,
          searchRlRecommendTips, text);
    }
    // Reached only by a break; getResourceName turns the int id into its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
