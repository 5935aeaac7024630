/*
 * Connects the recharge-center fragment layout to code through final references to its list and
 * its commit button, under a LinearLayout root. inflate builds the tree and calls bind. bind
 * searches for recyclerView first and tvCommit second, then casts the root and constructs the
 * binding. When a child is missing it throws with that child's resource name.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

public final class ZalrerioCouponFragmentRechargeCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final YTRoundTextView tvCommit;

  private ZalrerioCouponFragmentRechargeCenterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull YTRoundTextView tvCommit) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvCommit = tvCommit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponFragmentRechargeCenterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponFragmentRechargeCenterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; an explicit addView follows only when attachToParent is true,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.zalrerio_coupon_fragment_recharge_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponFragmentRechargeCenterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Lookups run in declaration order, so if both children are missing the break happens at
    // recyclerView and the message names that ID, not tvCommit.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      YTRoundTextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top element throws ClassCastException after
      // both lookups succeed.
      return new ZalrerioCouponFragmentRechargeCenterBinding((LinearLayout) rootView, recyclerView,
          tvCommit);
    }
    // Only the break paths reach here, with id set to the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
