/*
 * Binds the activity_first_guide layout, a FrameLayout root holding a YTRoundTextView and a
 * ViewPager. Both inflate variants end in bind, which finds tv_skip and then vp_guide by id. It
 * throws a NullPointerException with the resource name of whichever is missing first.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.melriza.platform.R;

public final class ActivityFirstGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final YTRoundTextView tvSkip;

  @NonNull
  public final ViewPager vpGuide;

  private ActivityFirstGuideBinding(@NonNull FrameLayout rootView, @NonNull YTRoundTextView tvSkip,
      @NonNull ViewPager vpGuide) {
    this.rootView = rootView;
    this.tvSkip = tvSkip;
    this.vpGuide = vpGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_first_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstGuideBinding bind(@NonNull View rootView) {
    // If both views are missing, the message names tv_skip, because the lookup stops at the first
    // null and vp_guide is never searched.
    int id;
    missingId: {
      id = R.id.tv_skip;
      YTRoundTextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.vp_guide;
      ViewPager vpGuide = rootView.findViewById(id);
      if (vpGuide == null) {
        break missingId;
      }

      // The root must be a FrameLayout; other root types throw ClassCastException after both
      // lookups succeeded.
      return new ActivityFirstGuideBinding((FrameLayout) rootView, tvSkip, vpGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
