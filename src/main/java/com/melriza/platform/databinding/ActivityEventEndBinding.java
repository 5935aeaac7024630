/*
 * Binds the activity_event_end layout, a LinearLayout root with one required TextView,
 * tv_end_desc. bind looks it up by id; if it is absent, a NullPointerException naming that id is
 * thrown and no binding is made.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class ActivityEventEndBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEndDesc;

  private ActivityEventEndBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEndDesc) {
    this.rootView = rootView;
    this.tvEndDesc = tvEndDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by inflate, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_event_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventEndBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the exit for a missing view: break skips the return and falls through
    // to the message built from id, which can only be tv_end_desc here.
    missingId: {
      id = R.id.tv_end_desc;
      TextView tvEndDesc = rootView.findViewById(id);
      if (tvEndDesc == null) {
        break missingId;
      }

      return new ActivityEventEndBinding((LinearLayout) rootView, tvEndDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
