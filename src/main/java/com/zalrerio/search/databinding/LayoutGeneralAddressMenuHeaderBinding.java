/*
 * Gives typed access to the layout_general_address_menu_header layout, a LinearLayout root with a
 * close icon, a title and a subtitle. Both inflate overloads build the tree and call bind. bind
 * looks up the three children in order, casts the root and builds the holder. If a child is
 * missing, it throws a NullPointerException naming the first id not found.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;

public final class LayoutGeneralAddressMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView iconClose;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private LayoutGeneralAddressMenuHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView iconClose, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGeneralAddressMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGeneralAddressMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false so parent only provides layout params; the add below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_general_address_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGeneralAddressMenuHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is icon_close, tv_sub_title, tv_title; because each step sets id before searching,
    // a break leaves id naming exactly the view that was absent, such as R.id.tv_sub_title when
    // only the subtitle is missing.
    missingId: {
      id = R.id.icon_close;
      // The lookup stays within rootView, so the same icon_close id in other layouts does not
      // matter as long as it is unique in this tree.
      IconTextView iconClose = rootView.findViewById(id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs last, so a missing child is reported before a wrong root type would
      // raise ClassCastException.
      return new LayoutGeneralAddressMenuHeaderBinding((LinearLayout) rootView, iconClose,
          tvSubTitle, tvTitle);
    }
    // Only a break reaches this point; the resource name makes the exception show which id the
    // layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
