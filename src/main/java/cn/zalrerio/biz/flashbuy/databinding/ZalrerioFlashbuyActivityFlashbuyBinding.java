/*
 * Wraps the DrawerLayout inflated from the flash-buy activity layout and the drawer content frame
 * inside it, and exposes both as final fields. Callers get an instance in one of two ways: from
 * inflate, which inflates the layout detached and then binds it, or from bind on a view that
 * already exists. The root must itself be a DrawerLayout and must contain the drawer content
 * frame, or bind throws.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

/**
 * 限时抢购 - 抽屉式布局
 */
public final class ZalrerioFlashbuyActivityFlashbuyBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, held privately so that getRoot can return it with its exact type.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout drawerContent;

  @NonNull
  public final DrawerLayout drawerLayout;

  private ZalrerioFlashbuyActivityFlashbuyBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout drawerContent, @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.drawerContent = drawerContent;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyActivityFlashbuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyActivityFlashbuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view below means the inflater never attaches it, and a given
    // parent only supplies layout params. When attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_activity_flashbuy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyActivityFlashbuyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.drawer_content;
      FrameLayout drawerContent = rootView.findViewById(id);
      if (drawerContent == null) {
        break missingId;
      }

      // The drawer layout is the root itself, not a child, so no lookup is needed. The cast throws
      // ClassCastException if the layout's root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      return new ZalrerioFlashbuyActivityFlashbuyBinding((DrawerLayout) rootView, drawerContent,
          drawerLayout);
    }
    // Reached only after a break, so id still holds the resource that was not found. For example,
    // a missing drawer content frame gives a message ending in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
