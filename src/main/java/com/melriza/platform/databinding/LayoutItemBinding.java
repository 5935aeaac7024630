/*
 * Wraps the layout_item layout: a RelativeLayout root with icon and text views on its left and
 * right, plus a LinearLayout on the right. contentLayout and the root are one object, taken by
 * cast, while the six other children are found by id in bind. Inflating also ends in bind, which
 * throws a NullPointerException naming the first child it cannot find, so a finished binding holds
 * no null field.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.custom.view.IconTextView;
import com.melriza.platform.R;

public final class LayoutItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final IconTextView leftIcon;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final IconTextView rightIcon;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final IconTextView rightTextIcon;

  private LayoutItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull IconTextView leftIcon,
      @NonNull TextView leftTitle, @NonNull IconTextView rightIcon,
      @NonNull LinearLayout rightLayout, @NonNull TextView rightText,
      @NonNull IconTextView rightTextIcon) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.leftIcon = leftIcon;
    this.leftTitle = leftTitle;
    this.rightIcon = rightIcon;
    this.rightLayout = rightLayout;
    this.rightText = rightText;
    this.rightTextIcon = rightTextIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; attachment happens only through addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out with id naming that view, skipping the return and landing on
    // the throw below.
    missingId: {
      // Cast before any id is assigned, so it never reaches the throw; a root that is not a
      // RelativeLayout raises ClassCastException instead, before any child is looked up.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.left_icon;
      IconTextView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = rootView.findViewById(id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.right_icon;
      IconTextView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.right_text_Icon;
      IconTextView rightTextIcon = rootView.findViewById(id);
      if (rightTextIcon == null) {
        break missingId;
      }

      // The root is passed as both rootView and contentLayout.
      return new LayoutItemBinding((RelativeLayout) rootView, contentLayout, leftIcon, leftTitle,
          rightIcon, rightLayout, rightText, rightTextIcon);
    }
    // If right_layout is missing, for example, id still holds R.id.right_layout and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
