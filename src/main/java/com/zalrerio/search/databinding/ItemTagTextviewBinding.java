/*
 * Wraps the item_tag_textview layout, whose root is a single TextView. The binding keeps only that
 * root, reached through getRoot. bind performs a null check and a cast, with no id lookups.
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

public final class ItemTagTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemTagTextviewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps parent's layout params while leaving the add to the explicit
    // check, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tag_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagTextviewBinding bind(@NonNull View rootView) {
    // A named NullPointerException replaces a later, vaguer failure; the cast below throws
    // ClassCastException if the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTagTextviewBinding((TextView) rootView);
  }
}
