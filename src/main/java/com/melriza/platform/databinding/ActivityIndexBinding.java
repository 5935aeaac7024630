/*
 * Wraps the activity_index layout, whose FrameLayout root is the only view it exposes, so bind
 * does no ID lookups. inflate builds the layout and passes its root to bind, which stores that one
 * object as both the root and activityIndex.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class ActivityIndexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityIndex;

  private ActivityIndexBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityIndex) {
    this.rootView = rootView;
    this.activityIndex = activityIndex;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind sees the layout root and not the parent. Attaching
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // Fails at once with a message naming rootView, since no lookup below would catch a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; a root of another type throws ClassCastException.
    FrameLayout activityIndex = (FrameLayout) rootView;
    return new ActivityIndexBinding((FrameLayout) rootView, activityIndex);
  }
}
