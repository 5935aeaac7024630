/*
 * Wraps the popu_share layout so callers reach its arrow icon, title text and three LinearLayout
 * rows through typed fields instead of repeated id lookups. Both inflate overloads build the view
 * tree and pass its root to bind. bind finds every view by id and throws at the first one that is
 * absent. Only bind calls the private constructor, so an instance exists only after all five views
 * were found.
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

import com.yt.custom.view.IconTextView;
import com.melriza.platform.R;

public final class PopuShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView ivArrow;

  @NonNull
  public final LinearLayout lltQrcode;

  @NonNull
  public final LinearLayout lltWxCircle;

  @NonNull
  public final LinearLayout lltWxFriend;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that every instance comes through bind, which is what backs the non-null fields.
   */
  private PopuShareBinding(@NonNull LinearLayout rootView, @NonNull IconTextView ivArrow,
      @NonNull LinearLayout lltQrcode, @NonNull LinearLayout lltWxCircle,
      @NonNull LinearLayout lltWxFriend, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.lltQrcode = lltQrcode;
    this.lltWxCircle = lltWxCircle;
    this.lltWxFriend = lltWxFriend;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopuShareBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopuShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by hand below. With
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.popu_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopuShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and break out at the first null, so only the earliest missing
    // view is reported.
    missingId: {
      id = R.id.iv_arrow;
      IconTextView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.llt_qrcode;
      LinearLayout lltQrcode = rootView.findViewById(id);
      if (lltQrcode == null) {
        break missingId;
      }

      id = R.id.llt_wx_circle;
      LinearLayout lltWxCircle = rootView.findViewById(id);
      if (lltWxCircle == null) {
        break missingId;
      }

      id = R.id.llt_wx_friend;
      LinearLayout lltWxFriend = rootView.findViewById(id);
      if (lltWxFriend == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new PopuShareBinding((LinearLayout) rootView, ivArrow, lltQrcode, lltWxCircle,
          lltWxFriend, tvTitle);
    }
    // Example: with llt_qrcode absent, id still holds R.id.llt_qrcode, and the message carries its
    // name in package:type/entry form ending in id/llt_qrcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
