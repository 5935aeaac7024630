/*
 * Binds the activity_advertisement layout to a ConstraintLayout root and five children: two
 * images, a BorderTextView, a FrameLayout and a constraint Group. Either inflate path ends in
 * bind, which resolves each child by id in declaration order. It stops at the first missing one
 * with a NullPointerException carrying that id's resource name.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.view.textview.BorderTextView;
import com.melriza.platform.R;

public final class ActivityAdvertisementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final BorderTextView skipBtn;

  @NonNull
  public final FrameLayout splashFlVideo;

  /**
   * A ConstraintLayout Group is a constraint helper rather than content, yet bind still requires
   * it to be found by id like the others.
   */
  @NonNull
  public final Group splashGroupNomal;

  private ActivityAdvertisementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adImage, @NonNull ImageView ivIcon, @NonNull BorderTextView skipBtn,
      @NonNull FrameLayout splashFlVideo, @NonNull Group splashGroupNomal) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.ivIcon = ivIcon;
    this.skipBtn = skipBtn;
    this.splashFlVideo = splashFlVideo;
    this.splashGroupNomal = splashGroupNomal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvertisementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent to inflate lets its layout params be used, while attaching is handled
    // separately below and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_advertisement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvertisementBinding bind(@NonNull View rootView) {
    // Order of checks: adImage, ivIcon, skipBtn, splash_fl_video, splash_group_nomal. If two are
    // missing, say ivIcon and skipBtn, only ivIcon is named.
    int id;
    missingId: {
      id = R.id.adImage;
      ImageView adImage = rootView.findViewById(id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.skipBtn;
      BorderTextView skipBtn = rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.splash_fl_video;
      FrameLayout splashFlVideo = rootView.findViewById(id);
      if (splashFlVideo == null) {
        break missingId;
      }

      id = R.id.splash_group_nomal;
      Group splashGroupNomal = rootView.findViewById(id);
      if (splashGroupNomal == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout fails only after all five
      // children were found.
      return new ActivityAdvertisementBinding((ConstraintLayout) rootView, adImage, ivIcon, skipBtn,
          splashFlVideo, splashGroupNomal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
