/*
 * Holds typed references to a dialog layout with a LinearLayout root: two TextViews, plus the root
 * itself under the name viewContainer. The inflate overloads end in bind. bind finds both
 * TextViews by ID and throws an exception naming the first one absent.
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

public final class GoodslistFunctionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddPurchase;

  @NonNull
  public final TextView tvCollectionCancel;

  /**
   * Same object as rootView; bind assigns the cast root instead of looking up a child.
   */
  @NonNull
  public final LinearLayout viewContainer;

  private GoodslistFunctionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAddPurchase, @NonNull TextView tvCollectionCancel,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.tvAddPurchase = tvAddPurchase;
    this.tvCollectionCancel = tvCollectionCancel;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodslistFunctionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodslistFunctionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself; attaching is left to addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.goodslist_function_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodslistFunctionDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // id tracks the last ID tried, so the throw below names the view that was not found.
    missingId: {
      id = R.id.tv_add_purchase;
      TextView tvAddPurchase = rootView.findViewById(id);
      if (tvAddPurchase == null) {
        break missingId;
      }

      id = R.id.tv_collection_cancel;
      TextView tvCollectionCancel = rootView.findViewById(id);
      if (tvCollectionCancel == null) {
        break missingId;
      }

      // No findViewById here, so this entry can never be the one reported missing; a root that is
      // not a LinearLayout throws ClassCastException.
      LinearLayout viewContainer = (LinearLayout) rootView;

      return new GoodslistFunctionDialogBinding((LinearLayout) rootView, tvAddPurchase,
          tvCollectionCancel, viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
