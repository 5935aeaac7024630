/*
 * Holds typed references to a hot-list row layout with a LinearLayout root: an ImageView, three
 * TextViews and a tag LinearLayout. The inflate overloads end in bind. bind looks up the five
 * children by ID in order and throws an exception naming the first one absent. Only when all five
 * are found does it build the instance.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class ItemHotListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final TextView sortNum;

  @NonNull
  public final TextView subText;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView text;

  private ItemHotListBinding(@NonNull LinearLayout rootView, @NonNull ImageView pic,
      @NonNull TextView sortNum, @NonNull TextView subText, @NonNull LinearLayout tagLayout,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.pic = pic;
    this.sortNum = sortNum;
    this.subText = subText;
    this.tagLayout = tagLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the row root itself, which bind needs; if attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_hot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so a break leaves it at the failing ID. For example, if
    // subText is absent, pic and sortNum are found and the message names subText.
    missingId: {
      id = R.id.pic;
      ImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.sortNum;
      TextView sortNum = rootView.findViewById(id);
      if (sortNum == null) {
        break missingId;
      }

      id = R.id.subText;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      LinearLayout tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another type throws ClassCastException here.
      return new ItemHotListBinding((LinearLayout) rootView, pic, sortNum, subText, tagLayout,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
