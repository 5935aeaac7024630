/*
 * Gives typed access to a sub-selection layout whose LinearLayout root holds a RecyclerView menu
 * and two text views. Each inflate overload inflates the layout without attaching it and
 * optionally adds it to a parent. It then hands the root to bind, which finds each child by id and
 * builds the holder. The root is not looked up by id but reused as the container field, so
 * llSubSelectionContainer and getRoot return the same object.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class LayoutSubSelectionRecyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSubSelectionContainer;

  @NonNull
  public final RecyclerView recySubSelectionMenu;

  @NonNull
  public final TextView tvSubSelectionCancel;

  @NonNull
  public final TextView tvSubSelectionConfirm;

  private LayoutSubSelectionRecyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSubSelectionContainer, @NonNull RecyclerView recySubSelectionMenu,
      @NonNull TextView tvSubSelectionCancel, @NonNull TextView tvSubSelectionConfirm) {
    this.rootView = rootView;
    this.llSubSelectionContainer = llSubSelectionContainer;
    this.recySubSelectionMenu = recySubSelectionMenu;
    this.tvSubSelectionCancel = tvSubSelectionCancel;
    this.tvSubSelectionConfirm = tvSubSelectionConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubSelectionRecyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent is used to resolve the root's layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubSelectionRecyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the addView below is the only attach step;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_sub_selection_recy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubSelectionRecyBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    // A lookup that returns null breaks out past the return to the throw; checks run in field
    // order, so when both cancel and confirm are missing, id still holds tv_sub_selection_cancel
    // and the message names that one.
    missingId: {
      // The root is cast before any id check, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      LinearLayout llSubSelectionContainer = (LinearLayout) rootView;

      id = R.id.recy_sub_selection_menu;
      RecyclerView recySubSelectionMenu = rootView.findViewById(id);
      if (recySubSelectionMenu == null) {
        break missingId;
      }

      id = R.id.tv_sub_selection_cancel;
      TextView tvSubSelectionCancel = rootView.findViewById(id);
      if (tvSubSelectionCancel == null) {
        break missingId;
      }

      id = R.id.tv_sub_selection_confirm;
      TextView tvSubSelectionConfirm = rootView.findViewById(id);
      if (tvSubSelectionConfirm == null) {
        break missingId;
      }

      return new LayoutSubSelectionRecyBinding((LinearLayout) rootView, llSubSelectionContainer,
          recySubSelectionMenu, tvSubSelectionCancel, tvSubSelectionConfirm);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
