/*
 * Holds typed references to the activity_third_enter layout: a RelativeLayout root with an error
 * text, its holder, a progress bar, a loading text and a retry text. inflate builds the layout and
 * passes the root to bind. bind looks up the five children in field order and throws
 * NullPointerException naming the first one absent. Only a complete set reaches the constructor,
 * so no field of an instance is null.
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

public final class ActivityThirdEnterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorTips;

  @NonNull
  public final LinearLayout llErrorHolder;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvLoadingTips;

  @NonNull
  public final TextView tvRetry;

  private ActivityThirdEnterBinding(@NonNull RelativeLayout rootView, @NonNull TextView errorTips,
      @NonNull LinearLayout llErrorHolder, @NonNull ProgressBar progress,
      @NonNull TextView tvLoadingTips, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.errorTips = errorTips;
    this.llErrorHolder = llErrorHolder;
    this.progress = progress;
    this.tvLoadingTips = tvLoadingTips;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root. Attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_third_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdEnterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id before its lookup, so a break leaves id on the first view not found.
    missingId: {
      id = R.id.error_tips;
      TextView errorTips = rootView.findViewById(id);
      if (errorTips == null) {
        break missingId;
      }

      id = R.id.ll_error_holder;
      LinearLayout llErrorHolder = rootView.findViewById(id);
      if (llErrorHolder == null) {
        break missingId;
      }

      // This ID comes from the framework's R class, not the app's, so the layout must give this
      // view the id written as @android:id/progress.
      id = android.R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_loading_tips;
      TextView tvLoadingTips = rootView.findViewById(id);
      if (tvLoadingTips == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException.
      return new ActivityThirdEnterBinding((RelativeLayout) rootView, errorTips, llErrorHolder,
          progress, tvLoadingTips, tvRetry);
    }
    // getResourceName also resolves framework IDs, so a missing progress bar is reported as
    // android:id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
