/*
 * Wraps the fragment_ad_video layout, a ConstraintLayout root holding four ImageViews, a
 * LinearLayout and a HiVPlayerView, so callers reach all six through final fields. Either inflate
 * overload inflates the layout and passes its root to bind, which checks the six ids in a fixed
 * order and constructs the binding only after all are found. The first absent id ends the lookup
 * and is reported in a NullPointerException, so a caller never holds an instance with a null view.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yt.videoplayer.view.HiVPlayerView;
import com.melriza.platform.R;

public final class FragmentAdVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor and keeps the view found by bind; re-binding
   * needs a new instance.
   */
  @NonNull
  public final ImageView splashIvAdClose;

  @NonNull
  public final ImageView splashIvAdFirstframe;

  @NonNull
  public final ImageView splashIvAdMute;

  @NonNull
  public final ImageView splashIvAdPic;

  @NonNull
  public final LinearLayout splashLlAdReplay;

  @NonNull
  public final HiVPlayerView splashSurfaceviewAd;

  private FragmentAdVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView splashIvAdClose, @NonNull ImageView splashIvAdFirstframe,
      @NonNull ImageView splashIvAdMute, @NonNull ImageView splashIvAdPic,
      @NonNull LinearLayout splashLlAdReplay, @NonNull HiVPlayerView splashSurfaceviewAd) {
    this.rootView = rootView;
    this.splashIvAdClose = splashIvAdClose;
    this.splashIvAdFirstframe = splashIvAdFirstframe;
    this.splashIvAdMute = splashIvAdMute;
    this.splashIvAdPic = splashIvAdPic;
    this.splashLlAdReplay = splashLlAdReplay;
    this.splashSurfaceviewAd = splashSurfaceviewAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_ad_video, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdVideoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Order matters for the error: if both splash_iv_ad_mute and splash_iv_ad_pic are absent, the
    // break after the mute lookup fires first, so only splash_iv_ad_mute is named.
    missingId: {
      id = R.id.splash_iv_ad_close;
      ImageView splashIvAdClose = rootView.findViewById(id);
      if (splashIvAdClose == null) {
        break missingId;
      }

      id = R.id.splash_iv_ad_firstframe;
      ImageView splashIvAdFirstframe = rootView.findViewById(id);
      if (splashIvAdFirstframe == null) {
        break missingId;
      }

      id = R.id.splash_iv_ad_mute;
      ImageView splashIvAdMute = rootView.findViewById(id);
      if (splashIvAdMute == null) {
        break missingId;
      }

      id = R.id.splash_iv_ad_pic;
      ImageView splashIvAdPic = rootView.findViewById(id);
      if (splashIvAdPic == null) {
        break missingId;
      }

      id = R.id.splash_ll_ad_replay;
      // The replay control is bound as a LinearLayout, so a view of another class under this id
      // throws ClassCastException on assignment.
      LinearLayout splashLlAdReplay = rootView.findViewById(id);
      if (splashLlAdReplay == null) {
        break missingId;
      }

      id = R.id.splash_surfaceview_ad;
      HiVPlayerView splashSurfaceviewAd = rootView.findViewById(id);
      if (splashSurfaceviewAd == null) {
        break missingId;
      }

      // All six lookups succeeded to get here; the cast further requires the root to be a
      // ConstraintLayout.
      return new FragmentAdVideoBinding((ConstraintLayout) rootView, splashIvAdClose,
          splashIvAdFirstframe, splashIvAdMute, splashIvAdPic, splashLlAdReplay,
          splashSurfaceviewAd);
    }
    // id holds the lookup that just failed, converted to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
