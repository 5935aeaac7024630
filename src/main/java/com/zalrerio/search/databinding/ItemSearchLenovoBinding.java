/*
 * Gives typed access to the item_search_lenovo layout, a LinearLayout root with one required
 * TextView, tvSearchLenovo. The inflate overloads build the tree and delegate to bind. bind finds
 * that child, casts the root and returns the holder, or throws if the child is absent.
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

public final class ItemSearchLenovoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSearchLenovo;

  private ItemSearchLenovoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSearchLenovo) {
    this.rootView = rootView;
    this.tvSearchLenovo = tvSearchLenovo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchLenovoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchLenovoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent's layout params apply without adding it twice; the manual add
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_lenovo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchLenovoBinding bind(@NonNull View rootView) {
    // With only one child to find, the missing-view error is thrown inline instead of through a
    // labeled block.
    int id = R.id.tvSearchLenovo;
    TextView tvSearchLenovo = rootView.findViewById(id);
    if (tvSearchLenovo == null) {
      // The message carries the full resource name, not the raw int, so a failure shows which id
      // the layout lacked.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes after the lookup, so an absent tvSearchLenovo is reported before a root of
    // the wrong type.
    return new ItemSearchLenovoBinding((LinearLayout) rootView, tvSearchLenovo);
  }
}
