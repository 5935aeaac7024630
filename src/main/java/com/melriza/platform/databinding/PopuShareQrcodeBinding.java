/*
 * Wraps the popu_share_qrcode layout, exposing a Banner, a large ImageView, a close icon, three
 * LinearLayout rows and two TextViews under a LinearLayout root. The inflate overloads create the
 * tree and delegate to bind. bind resolves all eight views by id before the private constructor
 * runs, so a partly built binding never exists. The first id found missing ends bind with a
 * NullPointerException naming that id.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.custom.view.IconTextView;
import com.yt.widgets.banner.Banner;
import com.melriza.platform.R;

public final class PopuShareQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView bigImage;

  @NonNull
  public final IconTextView ivClose;

  @NonNull
  public final LinearLayout lltSave;

  @NonNull
  public final LinearLayout lltWeichat;

  @NonNull
  public final LinearLayout lltWxCircle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, after every argument passed its null check.
   */
  private PopuShareQrcodeBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull ImageView bigImage, @NonNull IconTextView ivClose, @NonNull LinearLayout lltSave,
      @NonNull LinearLayout lltWeichat, @NonNull LinearLayout lltWxCircle,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bigImage = bigImage;
    this.ivClose = ivClose;
    this.lltSave = lltSave;
    this.lltWeichat = lltWeichat;
    this.lltWxCircle = lltWxCircle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopuShareQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopuShareQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; the view is added below instead. That step
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popu_share_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopuShareQrcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.banner;
      // findViewById takes its type from this variable. A view with this id that is not a Banner
      // throws ClassCastException here rather than counting as missing.
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.big_image;
      ImageView bigImage = rootView.findViewById(id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      IconTextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llt_save;
      LinearLayout lltSave = rootView.findViewById(id);
      if (lltSave == null) {
        break missingId;
      }

      id = R.id.llt_weichat;
      LinearLayout lltWeichat = rootView.findViewById(id);
      if (lltWeichat == null) {
        break missingId;
      }

      id = R.id.llt_wx_circle;
      LinearLayout lltWxCircle = rootView.findViewById(id);
      if (lltWxCircle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned views. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new PopuShareQrcodeBinding((LinearLayout) rootView, banner, bigImage, ivClose, lltSave,
          lltWeichat, lltWxCircle, tvSubtitle, tvTitle);
    }
    // id holds the first absent view. For example, it is R.id.llt_save when banner, big_image and
    // iv_close exist but llt_save does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
