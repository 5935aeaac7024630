/*
 * Wraps the logistics tag item layout, whose whole content is a single TextView root, so the
 * binding exposes nothing but getRoot.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class TagFlowLayoutLogisticsItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TagFlowLayoutLogisticsItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the TextView gets no layout params from a container until it is
   * added to one.
   */
  @NonNull
  public static TagFlowLayoutLogisticsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagFlowLayoutLogisticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_flow_layout_logistics_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for a null view before casting; a root that is not a TextView
   * fails the cast with ClassCastException instead.
   */
  @NonNull
  public static TagFlowLayoutLogisticsItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TagFlowLayoutLogisticsItemBinding((TextView) rootView);
  }
}
