/*
 * Binds a tag layout whose root is a single TextView, exposed both through getRoot and as
 * searchTvRvitemTag. bind does no child lookups, only a null check and a cast.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.mall.recommend.R;

public final class SearchRvItemTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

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
    // The parent only supplies layout params; addView does the attaching, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.search_rv_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRvItemTagBinding bind(@NonNull View rootView) {
    // A null root would pass the cast without error, so this check is what stops a binding whose
    // views are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView view = (TextView) rootView;
    return new SearchRvItemTagBinding((TextView) rootView, view);
  }
}
