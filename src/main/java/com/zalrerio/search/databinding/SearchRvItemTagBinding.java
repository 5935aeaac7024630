/*
 * Binds the single-TextView tag layout used as a list item; the root is the tag text itself, so
 * there are no child lookups that can fail.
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

public final class SearchRvItemTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, exposed under the tag's own name.
   */
  @NonNull
  public final TextView searchTvRvitemTag;

  private SearchRvItemTagBinding(@NonNull TextView rootView, @NonNull TextView searchTvRvitemTag) {
    this.rootView = rootView;
    this.searchTvRvitemTag = searchTvRvitemTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchRvItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchRvItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_rv_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRvItemTagBinding bind(@NonNull View rootView) {
    // Guards bind against a null view with an explicit NullPointerException, since no findViewById
    // call would otherwise fail first; the cast below throws ClassCastException if the layout root
    // is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView searchTvRvitemTag = (TextView) rootView;

    return new SearchRvItemTagBinding((TextView) rootView, searchTvRvitemTag);
  }
}
