/*
 * Wraps a layout that is a single YTRoundIconTextView. supportKeyword and the root are the same
 * object. bind therefore only checks for null, casts, and stores the view twice. The inflate
 * overloads inflate that layout and end in bind.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.roundwidget.YTRoundIconTextView;

import com.zalrerio.search.R;

public final class ItemMeticulousWordBinding implements ViewBinding {
  @NonNull
  private final YTRoundIconTextView rootView;

  @NonNull
  public final YTRoundIconTextView supportKeyword;

  private ItemMeticulousWordBinding(@NonNull YTRoundIconTextView rootView,
      @NonNull YTRoundIconTextView supportKeyword) {
    this.rootView = rootView;
    this.supportKeyword = supportKeyword;
  }

  @Override
  @NonNull
  public YTRoundIconTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeticulousWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeticulousWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the view itself rather than the parent; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.item_meticulous_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeticulousWordBinding bind(@NonNull View rootView) {
    // No lookup would fail first on null, so a null root is rejected explicitly with the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a YTRoundIconTextView.
    YTRoundIconTextView supportKeyword = (YTRoundIconTextView) rootView;

    return new ItemMeticulousWordBinding((YTRoundIconTextView) rootView, supportKeyword);
  }
}
