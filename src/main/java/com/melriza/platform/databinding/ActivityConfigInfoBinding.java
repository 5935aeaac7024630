/*
 * Binds the activity_config_info layout, a ScrollView root with two text views and a toggle
 * button. bind resolves config_info, tinker_dev_tb and tinker_info by id in that order. It returns
 * the binding when all three exist and otherwise throws a NullPointerException that names the
 * first missing id.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class ActivityConfigInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(), which returns the ScrollView type so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView configInfo;

  @NonNull
  public final ToggleButton tinkerDevTb;

  @NonNull
  public final TextView tinkerInfo;

  private ActivityConfigInfoBinding(@NonNull ScrollView rootView, @NonNull TextView configInfo,
      @NonNull ToggleButton tinkerDevTb, @NonNull TextView tinkerInfo) {
    this.rootView = rootView;
    this.configInfo = configInfo;
    this.tinkerDevTb = tinkerDevTb;
    this.tinkerInfo = tinkerInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate(inflater) calls this with a null parent and false, so a binding made that way is never
   * attached to anything.
   */
  @NonNull
  public static ActivityConfigInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_config_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.config_info;
      TextView configInfo = rootView.findViewById(id);
      if (configInfo == null) {
        break missingId;
      }

      id = R.id.tinker_dev_tb;
      ToggleButton tinkerDevTb = rootView.findViewById(id);
      if (tinkerDevTb == null) {
        break missingId;
      }

      id = R.id.tinker_info;
      TextView tinkerInfo = rootView.findViewById(id);
      if (tinkerInfo == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here rather than the missing-id
      // error.
      return new ActivityConfigInfoBinding((ScrollView) rootView, configInfo, tinkerDevTb,
          tinkerInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
