/*
 * Binds the adapter_vp_first_guide layout, a FrameLayout root with a LottieAnimationView and a
 * BorderTextView, to final fields. Both inflate overloads inflate the layout and call bind, which
 * looks up the two ids in order and constructs the binding only when both are present; a missing
 * one ends in a NullPointerException carrying its resource name.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrerio.view.textview.BorderTextView;
import com.melriza.platform.R;

public final class AdapterVpFirstGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView ivGuidePic;

  @NonNull
  public final BorderTextView tvButton;

  private AdapterVpFirstGuideBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView ivGuidePic, @NonNull BorderTextView tvButton) {
    this.rootView = rootView;
    this.ivGuidePic = ivGuidePic;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterVpFirstGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterVpFirstGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here; the explicit addView below does the attaching,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_vp_first_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterVpFirstGuideBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_guide_pic;
      // The found view is cast to the declared type on assignment, so a view of another class
      // under iv_guide_pic throws ClassCastException rather than reaching the break.
      LottieAnimationView ivGuidePic = rootView.findViewById(id);
      if (ivGuidePic == null) {
        break missingId;
      }

      id = R.id.tv_button;
      BorderTextView tvButton = rootView.findViewById(id);
      if (tvButton == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root type throws ClassCastException.
      return new AdapterVpFirstGuideBinding((FrameLayout) rootView, ivGuidePic, tvButton);
    }
    // If iv_guide_pic is found but tv_button is not, id is R.id.tv_button here and only that name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
