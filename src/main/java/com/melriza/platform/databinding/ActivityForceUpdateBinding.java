/*
 * Gives typed access to the views of the activity_force_update layout, so callers reach them
 * without repeated lookups. An instance comes either from inflate, which builds the layout and
 * hands its root to bind, or from bind called on a view tree built elsewhere. bind resolves nine
 * required children by ID and calls the private constructor only when all of them are found, so
 * every public field of an instance is non-null. The root must be a FrameLayout, because bind
 * casts it to one.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class ActivityForceUpdateBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and reached through getRoot, which returns it typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout flContainer;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView lable1;

  @NonNull
  public final LinearLayout llUpdateContainer;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdateDesc;

  @NonNull
  public final TextView tvUpdateVersionName;

  private ActivityForceUpdateBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout flContainer, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull ImageView ivCancel, @NonNull TextView lable1,
      @NonNull LinearLayout llUpdateContainer, @NonNull TextView tvUpdate,
      @NonNull TextView tvUpdateDesc, @NonNull TextView tvUpdateVersionName) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.ivCancel = ivCancel;
    this.lable1 = lable1;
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
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, and attaching it is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, which is what bind needs. The parent, when given, only supplies layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_force_update, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForceUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the first ID not found. Lookups
    // run in field order and stop at the first miss.
    missingId: {
      id = R.id.fl_container;
      // findViewById takes its type from the variable, so a view with this ID that is not a
      // RelativeLayout throws ClassCastException here instead of giving null.
      RelativeLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.lable_1;
      TextView lable1 = rootView.findViewById(id);
      if (lable1 == null) {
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

      return new ActivityForceUpdateBinding((FrameLayout) rootView, flContainer, guideline2,
          guideline3, ivCancel, lable1, llUpdateContainer, tvUpdate, tvUpdateDesc,
          tvUpdateVersionName);
    }
    // Turns the failing ID into its full resource name, of the form package:id/tv_update when
    // tv_update is the one missing, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
