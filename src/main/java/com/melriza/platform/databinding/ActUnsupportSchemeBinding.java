/*
 * Binds the act_unsupport_scheme layout: a RelativeLayout root holding an image and two text
 * views. inflate always goes through bind, which finds the three views by id and builds the
 * binding only when all of them are present.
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

public final class ActUnsupportSchemeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView schemIcon;

  @NonNull
  public final TextView schemTip;

  @NonNull
  public final TextView toUpdateS;

  private ActUnsupportSchemeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView schemIcon,
      @NonNull TextView schemTip, @NonNull TextView toUpdateS) {
    this.rootView = rootView;
    this.schemIcon = schemIcon;
    this.schemTip = schemTip;
    this.toUpdateS = toUpdateS;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActUnsupportSchemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches; when attachToParent is true the root is added afterwards with
   * addView, which needs parent to be non-null.
   */
  @NonNull
  public static ActUnsupportSchemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_unsupport_scheme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActUnsupportSchemeBinding bind(@NonNull View rootView) {
    // The lookups run schem_icon, schem_tip, toUpdateS, and the first null one breaks out of the
    // block with id still set to it. Example: if only schem_tip is missing, the message names
    // schem_tip and toUpdateS is never looked up.
    int id;
    missingId: {
      id = R.id.schem_icon;
      ImageView schemIcon = rootView.findViewById(id);
      if (schemIcon == null) {
        break missingId;
      }

      id = R.id.schem_tip;
      TextView schemTip = rootView.findViewById(id);
      if (schemTip == null) {
        break missingId;
      }

      id = R.id.toUpdateS;
      TextView toUpdateS = rootView.findViewById(id);
      if (toUpdateS == null) {
        break missingId;
      }

      return new ActUnsupportSchemeBinding((RelativeLayout) rootView, schemIcon, schemTip,
          toUpdateS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
