/*
 * Binds the views of the search_layout_activity_filter layout, whose root is a LinearLayout, to
 * typed fields. The inflate overloads create the tree and pass its root to bind, which requires
 * eight children found by id in a fixed order. The first missing one stops it with a
 * NullPointerException naming that id, and the binding is built only once all eight are present.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;

public final class SearchLayoutActivityFilterBinding implements ViewBinding {
  /**
   * Holds the root as a LinearLayout, and getRoot returns it with that type, so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout searchFlActivityContainer;

  @NonNull
  public final LinearLayout searchLlActivityFilter;

  @NonNull
  public final RelativeLayout searchRlRecommendTips;

  @NonNull
  public final TextView searchTvActivityCancle;

  @NonNull
  public final TextView searchTvActivityLeft;

  @NonNull
  public final TextView searchTvActivityName;

  @NonNull
  public final TextView searchTvActivityRight;

  /**
   * bind's typed lookup throws ClassCastException if the view with id search_tv_activity_select is
   * not an IconTextView, rather than reporting it as missing.
   */
  @NonNull
  public final IconTextView searchTvActivitySelect;

  private SearchLayoutActivityFilterBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout searchFlActivityContainer,
      @NonNull LinearLayout searchLlActivityFilter,
      @NonNull RelativeLayout searchRlRecommendTips, @NonNull TextView searchTvActivityCancle,
      @NonNull TextView searchTvActivityLeft, @NonNull TextView searchTvActivityName,
      @NonNull TextView searchTvActivityRight, @NonNull IconTextView searchTvActivitySelect) {
    this.rootView = rootView;
    this.searchFlActivityContainer = searchFlActivityContainer;
    this.searchLlActivityFilter = searchLlActivityFilter;
    this.searchRlRecommendTips = searchRlRecommendTips;
    this.searchTvActivityCancle = searchTvActivityCancle;
    this.searchTvActivityLeft = searchTvActivityLeft;
    this.searchTvActivityName = searchTvActivityName;
    this.searchTvActivityRight = searchTvActivityRight;
    this.searchTvActivitySelect = searchTvActivitySelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and carries no
    // layout parameters from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when parent is given, it only shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.search_layout_activity_filter, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows the attach, so a missing child throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static SearchLayoutActivityFilterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is declared outside the labeled block so it survives the break and names the failed
    // lookup; each break is preceded by an assignment, so id is always set.
    missingId: {
      id = R.id.search_fl_activity_container;
      FrameLayout searchFlActivityContainer = rootView.findViewById(id);
      if (searchFlActivityContainer == null) {
        break missingId;
      }

      id = R.id.search_ll_activity_filter;
      LinearLayout searchLlActivityFilter = rootView.findViewById(id);
      if (searchLlActivityFilter == null) {
        break missingId;
      }

      id = R.id.search_rl_recommend_tips;
      RelativeLayout searchRlRecommendTips = rootView.findViewById(id);
      if (searchRlRecommendTips == null) {
        break missingId;
      }

      id = R.id.search_tv_activity_cancle;
      TextView searchTvActivityCancle = rootView.findViewById(id);
      if (searchTvActivityCancle == null) {
        break missingId;
      }

      id = R.id.search_tv_activity_left;
      TextView searchTvActivityLeft = rootView.findViewById(id);
      if (searchTvActivityLeft == null) {
        break missingId;
      }

      id = R.id.search_tv_activity_name;
      TextView searchTvActivityName = rootView.findViewById(id);
      if (searchTvActivityName == null) {
        break missingId;
      }

      id = R.id.search_tv_activity_right;
      TextView searchTvActivityRight = rootView.findViewById(id);
      if (searchTvActivityRight == null) {
        break missingId;
      }

      id = R.id.search_tv_activity_select;
      IconTextView searchTvActivitySelect = rootView.findViewById(id);
      if (searchTvActivitySelect == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException when the
      // root is not a LinearLayout.
      return new SearchLayoutActivityFilterBinding((LinearLayout) rootView,
          searchFlActivityContainer, searchLlActivityFilter, searchRlRecommendTips,
          searchTvActivityCancle, searchTvActivityLeft, searchTvActivityName,
          searchTvActivityRight, searchTvActivitySelect);
    }
    // For example, if only search_tv_activity_name is absent, the five earlier checks pass, id
    // stays at that id, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
