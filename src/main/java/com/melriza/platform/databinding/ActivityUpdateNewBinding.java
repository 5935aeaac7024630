/*
 * Gives typed access to the activity_update_new layout, a FrameLayout root whose flContainer is a
 * RelativeLayout holding a cancel image, a container and three text views. inflate builds the
 * layout and passes its root to bind. bind looks up the six children in field order and stops at
 * the first one missing, so an instance exists only when all six were found. Changing a view's
 * type or id in the layout means changing the matching field and lookup here.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class ActivityUpdateNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout flContainer;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout llUpdateContainer;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdateDesc;

  @NonNull
  public final TextView tvUpdateVersionName;

  private ActivityUpdateNewBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout flContainer, @NonNull ImageView ivCancel,
      @NonNull LinearLayout llUpdateContainer, @NonNull TextView tvUpdate,
      @NonNull TextView tvUpdateDesc, @NonNull TextView tvUpdateVersionName) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivCancel = ivCancel;
    this.llUpdateContainer = llUpdateContainer;
    this.tvUpdate = tvUpdate;
    this.tvUpdateDesc = tvUpdateDesc;
    this.tvUpdateVersionName = tvUpdateVersionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, reaches bind. The parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_update_new, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored before its lookup, so a break leaves id on the first view not found.
    missingId: {
      id = R.id.fl_container;
      // The variable type fixes what findViewById returns; a view with this ID that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ll_update_container;
      LinearLayout llUpdateContainer = rootView.findViewById(id);
      if (llUpdateContainer == null) {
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

      id = R.id.tv_update_version_name;
      TextView tvUpdateVersionName = rootView.findViewById(id);
      if (tvUpdateVersionName == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a FrameLayout for this cast.
      return new ActivityUpdateNewBinding((FrameLayout) rootView, flContainer, ivCancel,
          llUpdateContainer, tvUpdate, tvUpdateDesc, tvUpdateVersionName);
    }
    // For example, a layout lacking both tv_update and tv_update_version_name is reported as
    // missing tv_update, the earlier of the two in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
