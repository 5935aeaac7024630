/*
 * Gives typed access to the activity_ju layout, a LinearLayout root holding one required
 * XRecyclerView found by the ID ju_product_list. inflate builds the layout and passes its root to
 * bind. bind either returns an instance with juProductList set or throws NullPointerException
 * naming the missing ID.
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

public final class ActivityJuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XRecyclerView juProductList;

  private ActivityJuBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView juProductList) {
    this.rootView = rootView;
    this.juProductList = juProductList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, reaches bind. Attaching by hand
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ju, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before the lookup so the code after the block can name the ID that failed.
    missingId: {
      id = R.id.ju_product_list;
      // A view with this ID that is not an XRecyclerView throws ClassCastException on assignment
      // instead of giving null.
      XRecyclerView juProductList = rootView.findViewById(id);
      if (juProductList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityJuBinding((LinearLayout) rootView, juProductList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
