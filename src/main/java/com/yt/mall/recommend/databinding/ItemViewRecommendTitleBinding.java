/*
 * Binds the recommendation title row: a RelativeLayout root holding the single TextView
 * recommendTitle. Both inflate overloads go through bind, which throws a NullPointerException
 * naming recommendTitle's resource when that view is absent and otherwise casts the root to
 * RelativeLayout.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.mall.recommend.R;

public final class ItemViewRecommendTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView recommendTitle;

  private ItemViewRecommendTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView recommendTitle) {
    this.rootView = rootView;
    this.recommendTitle = recommendTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewRecommendTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewRecommendTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so addView below is the only attach
    // point and the inflated view is always the layout root.
    View root = inflater.inflate(R.layout.item_view_recommend_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRecommendTitleBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup this labeled block has one exit, so a missing recommendTitle is the
    // only failure this path reports.
    missingId: {
      id = R.id.recommendTitle;
      TextView recommendTitle = rootView.findViewById(id);
      if (recommendTitle == null) {
        break missingId;
      }

      return new ItemViewRecommendTitleBinding((RelativeLayout) rootView, recommendTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
