/*
 * Holds the ImageView and two TextViews of the header_h5_recommend layout, rooted in a
 * RelativeLayout. Each inflate overload inflates that layout and calls bind, which resolves
 * iv_default_pic, tv_default_text and tv_hint in that order and returns a binding only when all
 * three exist; otherwise it throws naming the first absent id.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class HeaderH5RecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDefaultPic;

  @NonNull
  public final TextView tvDefaultText;

  @NonNull
  public final TextView tvHint;

  private HeaderH5RecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDefaultPic, @NonNull TextView tvDefaultText,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivDefaultPic = ivDefaultPic;
    this.tvDefaultText = tvDefaultText;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderH5RecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderH5RecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves layout params only; the attaching step is the addView below.
    View root = inflater.inflate(R.layout.header_h5_recommend, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderH5RecommendBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_default_pic;
      ImageView ivDefaultPic = rootView.findViewById(id);
      if (ivDefaultPic == null) {
        break missingId;
      }

      id = R.id.tv_default_text;
      TextView tvDefaultText = rootView.findViewById(id);
      if (tvDefaultText == null) {
        break missingId;
      }

      // tv_hint is looked up last, so if it and tv_default_text are both absent the error names
      // tv_default_text.
      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, else ClassCastException.
      return new HeaderH5RecommendBinding((RelativeLayout) rootView, ivDefaultPic, tvDefaultText,
          tvHint);
    }
    // id is left at the failed lookup's value by the break, then mapped to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
