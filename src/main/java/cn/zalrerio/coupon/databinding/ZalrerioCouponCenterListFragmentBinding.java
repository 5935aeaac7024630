/*
 * Wraps the coupon-center list layout so callers get typed references to its refresh container and
 * its RecyclerView without repeated lookups. Both inflate overloads create the view tree and end
 * in bind, which can also be called on a view inflated elsewhere. bind finds the list by ID, takes
 * the refresh container from the root itself, and throws with the resource name of the missing
 * view when the list is absent.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import com.refresh.SmartRefreshLayout;

/**
 * Binds zalrerio_coupon_center_list_fragment. The layout's root is the SmartRefreshLayout itself, so
 * rootView and refreshLayout always hold the same view.
 */
public final class ZalrerioCouponCenterListFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * SmartRefreshLayout.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerCouponList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private ZalrerioCouponCenterListFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerCouponList, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerCouponList = recyclerCouponList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponCenterListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponCenterListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching, so parent only supplies layout params; the
    // explicit addView below does the attaching, which means a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.zalrerio_coupon_center_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponCenterListFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.recycler_coupon_list;
      RecyclerView recyclerCouponList = rootView.findViewById(id);
      if (recyclerCouponList == null) {
        break missingId;
      }

      // No lookup is needed because the refresh container is the root; a root of another type
      // fails here with ClassCastException, not with the missing-view error.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new ZalrerioCouponCenterListFragmentBinding((SmartRefreshLayout) rootView,
          recyclerCouponList, refreshLayout);
    }
    // Reached only through the break, so id still holds R.id.recycler_coupon_list, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
