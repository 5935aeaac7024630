/*
 * Wraps a single FrameLayout that serves as both the root and the container field, so there are no
 * child lookups. inflate inflates the layout detached, adds it to the parent when asked, then
 * hands it to bind.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

/**
 * fragment承载容器
 */
public final class ZalrerioFlashbuyActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ZalrerioFlashbuyActivityFragmentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyActivityFragmentContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyActivityFragmentContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, so both inflate overloads
    // share the same bind step.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyActivityFragmentContainerBinding bind(@NonNull View rootView) {
    // This is the only failure reported by name here. A root that is not a FrameLayout fails at
    // the cast instead, with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and rootView end up referring to the same view.
    FrameLayout container = (FrameLayout) rootView;

    return new ZalrerioFlashbuyActivityFragmentContainerBinding((FrameLayout) rootView, container);
  }
}
