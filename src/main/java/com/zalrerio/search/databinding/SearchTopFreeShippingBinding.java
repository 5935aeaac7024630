/*
 * Binds the top free-shipping banner: a RelativeLayout root with texts for the preferential title,
 * time range and store name, a rounded theme label and an icon text arrow. inflate inflates and
 * optionally attaches the banner before handing it to bind, which resolves the five children by id
 * in a fixed order and throws a NullPointerException naming the first missing one. Only a fully
 * resolved tree yields a binding, so callers can use every field without null checks.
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

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;

public final class SearchTopFreeShippingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actPreferentialTitle;

  @NonNull
  public final YTRoundTextView actTheme;

  @NonNull
  public final TextView actTimeRange;

  /**
   * Bound as IconTextView; the assignment from findViewById casts, so a different view class under
   * R.id.arrow throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final IconTextView arrow;

  @NonNull
  public final TextView storeName;

  private SearchTopFreeShippingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actPreferentialTitle, @NonNull YTRoundTextView actTheme,
      @NonNull TextView actTimeRange, @NonNull IconTextView arrow, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.actPreferentialTitle = actPreferentialTitle;
    this.actTheme = actTheme;
    this.actTimeRange = actTimeRange;
    this.arrow = arrow;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTopFreeShippingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent, if any, only shapes the root's layout params; with true,
   * addView is called on it, so it must not be null.
   */
  @NonNull
  public static SearchTopFreeShippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_top_free_shipping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchTopFreeShippingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actPreferentialTitle;
      TextView actPreferentialTitle = rootView.findViewById(id);
      if (actPreferentialTitle == null) {
        break missingId;
      }

      id = R.id.actTheme;
      YTRoundTextView actTheme = rootView.findViewById(id);
      if (actTheme == null) {
        break missingId;
      }

      id = R.id.actTimeRange;
      TextView actTimeRange = rootView.findViewById(id);
      if (actTimeRange == null) {
        break missingId;
      }

      id = R.id.arrow;
      IconTextView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.storeName;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups pass, so a wrong root type
      // surfaces here rather than earlier.
      return new SearchTopFreeShippingBinding((RelativeLayout) rootView, actPreferentialTitle,
          actTheme, actTimeRange, arrow, storeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
