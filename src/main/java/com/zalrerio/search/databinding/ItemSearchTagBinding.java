/*
 * Wraps the item_search_tag layout, whose root is a single YTRoundIconTextView. bind needs no id
 * lookups and stores that root twice: once as the root and once as hotKey. Both inflate overloads
 * end in bind.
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

public final class ItemSearchTagBinding implements ViewBinding {
  @NonNull
  private final YTRoundIconTextView rootView;

  /**
   * This is the same object as rootView, set from the single cast in bind, so changing hotKey
   * changes the root view itself.
   */
  @NonNull
  public final YTRoundIconTextView hotKey;

  private ItemSearchTagBinding(@NonNull YTRoundIconTextView rootView,
      @NonNull YTRoundIconTextView hotKey) {
    this.rootView = rootView;
    this.hotKey = hotKey;
  }

  @Override
  @NonNull
  public YTRoundIconTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the addView below runs only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_search_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The one cast serves both constructor arguments, so a root of another type throws
    // ClassCastException here before any binding exists.
    YTRoundIconTextView view = (YTRoundIconTextView) rootView;
    return new ItemSearchTagBinding(view, view);
  }
}
