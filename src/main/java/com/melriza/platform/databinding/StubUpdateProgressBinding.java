/*
 * Wraps the stub_update_progress layout: a RelativeLayout root containing a LinearLayout, a
 * ProgressBar and three TextViews. Both inflate overloads build the tree and pass it to bind. bind
 * finds those five views by id and throws a NullPointerException naming the first one missing. The
 * root itself is stored twice, as rootView and as vsProgress.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class StubUpdateProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvProgress;

  /**
   * Same object that getRoot() returns, so changes made through either reference affect one view.
   */
  @NonNull
  public final RelativeLayout vsProgress;

  /**
   * Private, so every instance comes from bind with all arguments already checked.
   */
  private StubUpdateProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull ProgressBar pbProgress,
      @NonNull TextView tvButton, @NonNull TextView tvDesc, @NonNull TextView tvProgress,
      @NonNull RelativeLayout vsProgress) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.pbProgress = pbProgress;
    this.tvButton = tvButton;
    this.tvDesc = tvDesc;
    this.tvProgress = tvProgress;
    this.vsProgress = vsProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubUpdateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params without attaching it. With attachToParent true,
    // the addView below relies on a non-null parent.
    View root = inflater.inflate(R.layout.stub_update_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubUpdateProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Five lookups, not six: vs_progress is never searched for, so it can never be the id reported
    // as missing.
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = rootView.findViewById(id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root view itself carries the vs_progress id.
      RelativeLayout vsProgress = (RelativeLayout) rootView;

      // A root that is not a RelativeLayout has already thrown ClassCastException at the
      // vsProgress cast above, so this cast cannot fail.
      return new StubUpdateProgressBinding((RelativeLayout) rootView, llContainer, pbProgress,
          tvButton, tvDesc, tvProgress, vsProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
