/*
 * Binds an empty-state layout: a LinearLayout root holding a message text view and a back text
 * view. inflate inflates the layout without attaching it, optionally adds it to a parent and
 * passes the root to bind. bind finds both children by id and throws if either is absent, so it
 * never returns a partial binding.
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

public final class MaterialEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchTvMsg;

  @NonNull
  public final TextView tvSearchMaterialBack;

  private MaterialEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView searchTvMsg,
      @NonNull TextView tvSearchMaterialBack) {
    this.rootView = rootView;
    this.searchTvMsg = searchTvMsg;
    this.tvSearchMaterialBack = tvSearchMaterialBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_empty_view, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialEmptyViewBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    // The message view is checked before the back view; if both are missing, the first failed
    // lookup breaks out with id set to search_tv_msg, so the error names that one.
    missingId: {
      id = R.id.search_tv_msg;
      TextView searchTvMsg = rootView.findViewById(id);
      if (searchTvMsg == null) {
        break missingId;
      }

      id = R.id.tv_search_material_back;
      TextView tvSearchMaterialBack = rootView.findViewById(id);
      if (tvSearchMaterialBack == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a wrong-typed root that also lacks a
      // child reports the missing id instead of a ClassCastException.
      return new MaterialEmptyViewBinding((LinearLayout) rootView, searchTvMsg,
          tvSearchMaterialBack);
    }
    // Every break follows an assignment to id, so id always names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
