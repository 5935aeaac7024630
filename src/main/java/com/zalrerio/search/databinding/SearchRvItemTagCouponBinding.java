/*
 * Binds the coupon tag layout: a LinearLayout root with two rounded text views for the tag and its
 * text. inflate creates the layout and passes it to bind, which casts the root, then requires both
 * children by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.zalrerio.search.R;

public final class SearchRvItemTagCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root LinearLayout, the same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout searchTvRvitemTag;

  @NonNull
  public final YTRoundTextView tagTag;

  @NonNull
  public final YTRoundTextView tagText;

  private SearchRvItemTagCouponBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchTvRvitemTag, @NonNull YTRoundTextView tagTag,
      @NonNull YTRoundTextView tagText) {
    this.rootView = rootView;
    this.searchTvRvitemTag = searchTvRvitemTag;
    this.tagTag = tagTag;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchRvItemTagCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchRvItemTagCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_rv_item_tag_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRvItemTagCouponBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a non-LinearLayout root fails with
      // ClassCastException even when both children exist.
      LinearLayout searchTvRvitemTag = (LinearLayout) rootView;

      id = R.id.tagTag;
      YTRoundTextView tagTag = rootView.findViewById(id);
      if (tagTag == null) {
        break missingId;
      }

      id = R.id.tagText;
      YTRoundTextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      return new SearchRvItemTagCouponBinding((LinearLayout) rootView, searchTvRvitemTag, tagTag,
          tagText);
    }
    // Example: if tagTag is present but tagText is not, id was last set to R.id.tagText, so that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
