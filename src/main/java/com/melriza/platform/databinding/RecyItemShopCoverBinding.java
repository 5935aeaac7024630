/*
 * Wraps the recy_item_shop_cover layout: a RelativeLayout root holding an IconTextView and a cover
 * ImageView. Both inflate overloads end in bind, which finds the two views by id. It constructs
 * the binding only if both exist and otherwise throws a NullPointerException naming the absent id.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.custom.view.IconTextView;
import com.melriza.platform.R;

public final class RecyItemShopCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView iconChecked;

  @NonNull
  public final ImageView ivCover;

  private RecyItemShopCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView iconChecked, @NonNull ImageView ivCover) {
    this.rootView = rootView;
    this.iconChecked = iconChecked;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyItemShopCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyItemShopCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.recy_item_shop_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyItemShopCoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // icon_checked is checked first, so when both views are absent the message names icon_checked.
    missingId: {
      id = R.id.icon_checked;
      IconTextView iconChecked = rootView.findViewById(id);
      if (iconChecked == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new RecyItemShopCoverBinding((RelativeLayout) rootView, iconChecked, ivCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
