/*
 * Binds a layout whose root is a DrawerLayout holding two back icons, a free-shipping detail view,
 * a side layout, a keyword area and a container for result fragments. inflate produces the root
 * and hands it to bind. bind looks up each required child by id, stops at the first one absent and
 * throws with its resource name. The root itself fills both rootView and mSideDrawer, so those two
 * fields refer to the same object.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.zalrerio.search.freeship.FreeShipDetailView;
import com.yt.custom.view.IconTextView;

public final class TestBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final IconTextView freeShippingBack;

  @NonNull
  public final FreeShipDetailView freeShippingDetailView;

  @NonNull
  public final View includeSideLayout;

  @NonNull
  public final View keywordLayout;

  /**
   * Same object as rootView; bind takes it from the root rather than by an id lookup.
   */
  @NonNull
  public final DrawerLayout mSideDrawer;

  @NonNull
  public final IconTextView mTvBack;

  @NonNull
  public final FrameLayout resultFragmentContainer;

  private TestBinding(@NonNull DrawerLayout rootView, @NonNull IconTextView freeShippingBack,
      @NonNull FreeShipDetailView freeShippingDetailView, @NonNull View includeSideLayout,
      @NonNull View keywordLayout, @NonNull DrawerLayout mSideDrawer,
      @NonNull IconTextView mTvBack, @NonNull FrameLayout resultFragmentContainer) {
    this.rootView = rootView;
    this.freeShippingBack = freeShippingBack;
    this.freeShippingDetailView = freeShippingDetailView;
    this.includeSideLayout = includeSideLayout;
    this.keywordLayout = keywordLayout;
    this.mSideDrawer = mSideDrawer;
    this.mTvBack = mTvBack;
    this.resultFragmentContainer = resultFragmentContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here; addView below does the attaching and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // id is set before each lookup, so after a break it names the first missing view; for example,
    // if the first three views are found and keywordLayout is not, the message names
    // keywordLayout.
    missingId: {
      id = R.id.freeShippingBack;
      IconTextView freeShippingBack = rootView.findViewById(id);
      if (freeShippingBack == null) {
        break missingId;
      }

      id = R.id.freeShippingDetailView;
      FreeShipDetailView freeShippingDetailView = rootView.findViewById(id);
      if (freeShippingDetailView == null) {
        break missingId;
      }

      id = R.id.includeSideLayout;
      View includeSideLayout = rootView.findViewById(id);
      if (includeSideLayout == null) {
        break missingId;
      }

      id = R.id.keywordLayout;
      View keywordLayout = rootView.findViewById(id);
      if (keywordLayout == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds the keywordLayout id; the cast throws
      // ClassCastException when the root is not a DrawerLayout.
      DrawerLayout mSideDrawer = (DrawerLayout) rootView;

      id = R.id.mTvBack;
      IconTextView mTvBack = rootView.findViewById(id);
      if (mTvBack == null) {
        break missingId;
      }

      id = R.id.resultFragmentContainer;
      FrameLayout resultFragmentContainer = rootView.findViewById(id);
      if (resultFragmentContainer == null) {
        break missingId;
      }

      return new TestBinding((DrawerLayout) rootView, freeShippingBack, freeShippingDetailView,
          includeSideLayout, keywordLayout, mSideDrawer, mTvBack, resultFragmentContainer);
    }
    // getResourceName converts the id left by the break into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
