/*
 * Holds typed references to a search header whose root is a RelativeLayout. It exposes a bottom
 * line view, a ClearEditText2 input and two IconTextViews. The inflate overloads inflate the
 * header layout and pass its root to bind. bind resolves the four children by ID in order. It
 * throws an exception naming the first one absent, so a constructed instance has all four.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.zalrerio.search.widget.ClearEditText2;
import com.yt.custom.view.IconTextView;

public final class HeaderSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so whatever view class sits at this ID is accepted without a cast.
   */
  @NonNull
  public final View barBottomLine;

  @NonNull
  public final ClearEditText2 cetInput;

  @NonNull
  public final IconTextView titleBarLeftBtn;

  @NonNull
  public final IconTextView titleBarRightIcon;

  private HeaderSearchBinding(@NonNull RelativeLayout rootView, @NonNull View barBottomLine,
      @NonNull ClearEditText2 cetInput, @NonNull IconTextView titleBarLeftBtn,
      @NonNull IconTextView titleBarRightIcon) {
    this.rootView = rootView;
    this.barBottomLine = barBottomLine;
    this.cetInput = cetInput;
    this.titleBarLeftBtn = titleBarLeftBtn;
    this.titleBarRightIcon = titleBarRightIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the header root rather than the parent; attaching is done by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.header_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSearchBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, so after a break id names the absent view.
    missingId: {
      id = R.id.bar_bottom_line;
      View barBottomLine = rootView.findViewById(id);
      if (barBottomLine == null) {
        break missingId;
      }

      id = R.id.cet_input;
      ClearEditText2 cetInput = rootView.findViewById(id);
      if (cetInput == null) {
        break missingId;
      }

      id = R.id.title_bar_left_btn;
      IconTextView titleBarLeftBtn = rootView.findViewById(id);
      if (titleBarLeftBtn == null) {
        break missingId;
      }

      id = R.id.title_bar_right_icon;
      IconTextView titleBarRightIcon = rootView.findViewById(id);
      if (titleBarRightIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException.
      return new HeaderSearchBinding((RelativeLayout) rootView, barBottomLine, cetInput,
          titleBarLeftBtn, titleBarRightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
