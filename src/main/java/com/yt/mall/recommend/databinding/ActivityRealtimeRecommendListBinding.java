/*
 * Binds the activity_realtime_recommend_list layout, whose root must be a LinearLayout, to final
 * fields for its list container and nav bar. Both inflate overloads end in bind. bind resolves
 * each child once, so callers read typed views without repeating lookups. A missing child stops
 * binding with a NullPointerException that names the absent id, so no binding is returned with a
 * null field.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.YTNavBar;

import com.yt.mall.recommend.R;

public final class ActivityRealtimeRecommendListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout realtimeRecommendList;

  @NonNull
  public final YTNavBar rtRecommendNavBar;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private ActivityRealtimeRecommendListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout realtimeRecommendList, @NonNull YTNavBar rtRecommendNavBar) {
    this.rootView = rootView;
    this.realtimeRecommendList = realtimeRecommendList;
    this.rtRecommendNavBar = rtRecommendNavBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealtimeRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealtimeRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a given parent only supplies layout params, and attaching is done by
    // hand below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_realtime_recommend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealtimeRecommendListBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing id is reported below.
    int id;
    // Any failed lookup breaks out of this labeled block past the return, and id still holds the
    // id that failed.
    missingId: {
      id = R.id.realtimeRecommendList;
      FrameLayout realtimeRecommendList = rootView.findViewById(id);
      if (realtimeRecommendList == null) {
        break missingId;
      }

      id = R.id.rtRecommendNavBar;
      YTNavBar rtRecommendNavBar = rootView.findViewById(id);
      if (rtRecommendNavBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityRealtimeRecommendListBinding((LinearLayout) rootView,
          realtimeRecommendList, rtRecommendNavBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
