/*
 * Binds the ytmall_header_search layout: a RelativeLayout root holding a bottom divider, a
 * ClearEditText input and left and right IconTextView controls. Either inflate overload builds the
 * tree detached and hands it to bind. bind looks up the four children in a fixed order and throws
 * NullPointerException naming the first id not found. Callers then use the public final fields
 * instead of calling findViewById themselves.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.custom.view.IconTextView;
import com.yt.widgets.ClearEditText;
import com.melriza.platform.R;

public final class YtmallHeaderSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View barBottomLine;

  @NonNull
  public final ClearEditText cetInput;

  @NonNull
  public final IconTextView titleBarLeftBtn;

  @NonNull
  public final IconTextView titleBarRightIcon;

  private YtmallHeaderSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull View barBottomLine, @NonNull ClearEditText cetInput,
      @NonNull IconTextView titleBarLeftBtn, @NonNull IconTextView titleBarRightIcon) {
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
  public static YtmallHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtmallHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; attaching happens below, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.ytmall_header_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtmallHeaderSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each null result breaks out with id holding the id just searched. For example, if cet_input
    // is absent, the divider lookup has already passed and the message names cet_input.
    missingId: {
      id = R.id.bar_bottom_line;
      View barBottomLine = rootView.findViewById(id);
      if (barBottomLine == null) {
        break missingId;
      }

      id = R.id.cet_input;
      ClearEditText cetInput = rootView.findViewById(id);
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

      // The root is cast to RelativeLayout only here, after all four children were found, so a
      // wrong root type surfaces as ClassCastException.
      return new YtmallHeaderSearchBinding((RelativeLayout) rootView, barBottomLine, cetInput,
          titleBarLeftBtn, titleBarRightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
