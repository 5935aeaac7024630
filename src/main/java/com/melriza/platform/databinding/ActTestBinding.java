/*
 * Binds the act_test layout, whose root is a DrawerLayout. There are no child ids to look up, so
 * the binding exposes the root twice, as getRoot() and as container.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class ActTestBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout container;

  private ActTestBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * An explicit null check replaces the id lookups other bindings do; a non-null root that is not
   * a DrawerLayout fails the cast with ClassCastException instead.
   */
  @NonNull
  public static ActTestBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DrawerLayout container = (DrawerLayout) rootView;
    return new ActTestBinding((DrawerLayout) rootView, container);
  }
}
