/*
 * Gives typed access to the ytmall_copy_layout_page_recycler_view layout, whose root is a
 * LinearLayout holding one XRecyclerView. inflate builds the view tree and passes it to bind. bind
 * looks up the recycler by id and either returns the binding or throws NullPointerException naming
 * the missing id. Because the root is cast to LinearLayout, bind accepts only a tree with that
 * root type.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melriza.platform.R;

public final class YtmallCopyLayoutPageRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  private YtmallCopyLayoutPageRecyclerViewBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YtmallCopyLayoutPageRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtmallCopyLayoutPageRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is built detached and is added to the parent by hand only when asked. A true flag
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.ytmall_copy_layout_page_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtmallCopyLayoutPageRecyclerViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break leaves id set to the lookup that failed, so the message below names that view.
    missingId: {
      id = R.id.recycler_view;
      XRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new YtmallCopyLayoutPageRecyclerViewBinding((LinearLayout) rootView, recyclerView);
    }
    // Turns the numeric id into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
