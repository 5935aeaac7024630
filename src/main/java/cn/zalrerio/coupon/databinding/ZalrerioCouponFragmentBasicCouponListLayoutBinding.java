/*
 * Binds a layout whose root view is itself the coupon RecyclerView. There are no child lookups, so
 * both stored references point to the same object. inflate creates the view and delegates to bind,
 * which only checks for null and casts.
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

import java.util.Objects;

public final class ZalrerioCouponFragmentBasicCouponListLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerCouponList;

  private ZalrerioCouponFragmentBasicCouponListLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerCouponList) {
    this.rootView = rootView;
    this.recyclerCouponList = recyclerCouponList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponFragmentBasicCouponListLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponFragmentBasicCouponListLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent then relies on a non-null parent for addView.
    View root = inflater.inflate(R.layout.zalrerio_coupon_fragment_basic_coupon_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponFragmentBasicCouponListLayoutBinding bind(@NonNull View rootView) {
    // With no findViewById step, the only input check is null, which throws NullPointerException
    // with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // Root and list are one view; a root that is not a RecyclerView fails this cast with
    // ClassCastException.
    RecyclerView recyclerCouponList = (RecyclerView) rootView;
    return new ZalrerioCouponFragmentBasicCouponListLayoutBinding((RecyclerView) rootView, recyclerCouponList);
  }
}
