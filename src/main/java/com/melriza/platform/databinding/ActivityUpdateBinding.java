/*
 * Gives typed access to the activity_update layout, a FrameLayout root with two inner
 * FrameLayouts, a cancel image and two text views. Callers get an instance from inflate, which
 * builds the layout and hands its root to bind, or by calling bind on an existing tree. bind
 * checks the five children in field order and builds the instance only when all are present, so
 * every public field is non-null.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class ActivityUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flTopRec;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdateDesc;

  private ActivityUpdateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout flTopRec, @NonNull ImageView ivCancel, @NonNull TextView tvUpdate,
      @NonNull TextView tvUpdateDesc) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flTopRec = flTopRec;
    this.ivCancel = ivCancel;
    this.tvUpdate = tvUpdate;
    this.tvUpdateDesc = tvUpdateDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the layout root and not the parent. The parent
    // only lends layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so after a break it holds the first missing ID.
    missingId: {
      id = R.id.fl_container;
      // A view with this ID of another type throws ClassCastException on assignment instead of
      // giving null.
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_top_rec;
      FrameLayout flTopRec = rootView.findViewById(id);
      if (flTopRec == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_desc;
      TextView tvUpdateDesc = rootView.findViewById(id);
      if (tvUpdateDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivityUpdateBinding((FrameLayout) rootView, flContainer, flTopRec, ivCancel,
          tvUpdate, tvUpdateDesc);
    }
    // For example, a layout without tv_update_desc gets through four lookups and then fails here
    // with a message ending in id/tv_update_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
