/*
 * Gives typed access to a layout consisting solely of a RecyclerView at its root. Both inflate
 * overloads end in bind, which casts the root instead of searching for children, so recyclerView
 * and getRoot() return the same instance.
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

public final class ZalrerioCouponFragmentList2Binding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ZalrerioCouponFragmentList2Binding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponFragmentList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponFragmentList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and parent only informs its layout params; when
    // attachToParent is true the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.zalrerio_coupon_fragment_list_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponFragmentList2Binding bind(@NonNull View rootView) {
    // Null is rejected up front with the message "rootView", since no lookup would otherwise touch
    // rootView before the cast.
    Objects.requireNonNull(rootView, "rootView");

    RecyclerView recyclerView = (RecyclerView) rootView;
    return new ZalrerioCouponFragmentList2Binding((RecyclerView) rootView, recyclerView);
  }
}
