/*
 * Holds typed references to a middle-filter row layout with a FrameLayout root. It exposes four
 * TextViews, a LinearLayout, an IconTextView, and the root again as searchFlActivityContainer.
 * Both inflate overloads inflate that layout and pass its root to bind. bind looks up six children
 * by ID in a fixed order. It throws an exception naming the first absent one, so a constructed
 * instance has every reference set.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;

public final class ItemMiddleFilterActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView middleActivityLeft;

  @NonNull
  public final TextView middleActivityName;

  @NonNull
  public final TextView middleActivityRight;

  @NonNull
  public final TextView middleCancelMark;

  @NonNull
  public final LinearLayout middleFilterLayout;

  @NonNull
  public final IconTextView middleSelectMark;

  /**
   * Same object as rootView; bind assigns the cast root rather than finding a child.
   */
  @NonNull
  public final FrameLayout searchFlActivityContainer;

  private ItemMiddleFilterActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView middleActivityLeft, @NonNull TextView middleActivityName,
      @NonNull TextView middleActivityRight, @NonNull TextView middleCancelMark,
      @NonNull LinearLayout middleFilterLayout, @NonNull IconTextView middleSelectMark,
      @NonNull FrameLayout searchFlActivityContainer) {
    this.rootView = rootView;
    this.middleActivityLeft = middleActivityLeft;
    this.middleActivityName = middleActivityName;
    this.middleActivityRight = middleActivityRight;
    this.middleCancelMark = middleCancelMark;
    this.middleFilterLayout = middleFilterLayout;
    this.middleSelectMark = middleSelectMark;
    this.searchFlActivityContainer = searchFlActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiddleFilterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMiddleFilterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row's own FrameLayout, which bind casts; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_middle_filter_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiddleFilterActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // id is reassigned before every lookup, so a break leaves it at the failing ID. For example,
    // if middleCancelMark is absent, the three activity TextViews are found first and the message
    // names middleCancelMark.
    missingId: {
      id = R.id.middleActivityLeft;
      TextView middleActivityLeft = rootView.findViewById(id);
      if (middleActivityLeft == null) {
        break missingId;
      }

      id = R.id.middleActivityName;
      TextView middleActivityName = rootView.findViewById(id);
      if (middleActivityName == null) {
        break missingId;
      }

      id = R.id.middleActivityRight;
      TextView middleActivityRight = rootView.findViewById(id);
      if (middleActivityRight == null) {
        break missingId;
      }

      id = R.id.middleCancelMark;
      TextView middleCancelMark = rootView.findViewById(id);
      if (middleCancelMark == null) {
        break missingId;
      }

      id = R.id.middleFilterLayout;
      LinearLayout middleFilterLayout = rootView.findViewById(id);
      if (middleFilterLayout == null) {
        break missingId;
      }

      id = R.id.middleSelectMark;
      IconTextView middleSelectMark = rootView.findViewById(id);
      if (middleSelectMark == null) {
        break missingId;
      }

      // No lookup here, so this entry can never be the one reported missing; a root that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout searchFlActivityContainer = (FrameLayout) rootView;

      // The root reaches the constructor twice, as rootView and as searchFlActivityContainer;
      // several arguments share the TextView type, so their order must match the parameter order.
      return new ItemMiddleFilterActivityBinding((FrameLayout) rootView, middleActivityLeft,
          middleActivityName, middleActivityRight, middleCancelMark, middleFilterLayout,
          middleSelectMark, searchFlActivityContainer);
    }
    // getResourceName converts the failing numeric ID into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
