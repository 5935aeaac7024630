/*
 * Inflates or binds the store-header coupon item layout and holds direct references to five
 * required child views plus a CardView root. Both inflate overloads hand the new root to bind.
 * Bind looks up each child by id in a fixed order and builds the holder only when every lookup
 * succeeds. Callers then read views as fields instead of repeating findViewById, and any mismatch
 * between layout and code shows up once, at creation.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import com.yt.custom.view.IconTextView;

/**
 * Binding for zalrerio_coupon_item_coupon_center_contains_store_header. Every public view is non-null
 * once bind returns, because bind throws rather than leave a field unset.
 */
public final class ZalrerioCouponItemCouponCenterContainsStoreHeaderBinding implements ViewBinding {
  /**
   * bind casts the supplied view to CardView, so a layout whose root is any other type fails with
   * ClassCastException even when every child is present.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final IconTextView iconVisitStore;

  @NonNull
  public final ImageView ivStoreHeaderBg;

  @NonNull
  public final RelativeLayout llStoreContainer;

  @NonNull
  public final RecyclerView recyclerStoreCoupon;

  @NonNull
  public final TextView tvStoreName;

  /**
   * Private, so instances come only from bind, which has already rejected any null child before
   * calling this.
   */
  private ZalrerioCouponItemCouponCenterContainsStoreHeaderBinding(@NonNull CardView rootView,
      @NonNull IconTextView iconVisitStore, @NonNull ImageView ivStoreHeaderBg,
      @NonNull RelativeLayout llStoreContainer, @NonNull RecyclerView recyclerStoreCoupon,
      @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.iconVisitStore = iconVisitStore;
    this.ivStoreHeaderBg = ivStoreHeaderBg;
    this.llStoreContainer = llStoreContainer;
    this.recyclerStoreCoupon = recyclerStoreCoupon;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static ZalrerioCouponItemCouponCenterContainsStoreHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout params suited to parent
   * while attaching is left to the check below. When attachToParent is true, parent must be
   * non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ZalrerioCouponItemCouponCenterContainsStoreHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_coupon_center_contains_store_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so freshly inflated views get the same missing-view checks as
    // views bound later.
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemCouponCenterContainsStoreHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that came back null.
    // For example, if only tv_store_name is absent, the first four lookups pass and the message
    // names tv_store_name.
    missingId: {
      id = R.id.icon_visit_store;
      IconTextView iconVisitStore = rootView.findViewById(id);
      if (iconVisitStore == null) {
        break missingId;
      }

      id = R.id.iv_store__header_bg;
      ImageView ivStoreHeaderBg = rootView.findViewById(id);
      if (ivStoreHeaderBg == null) {
        break missingId;
      }

      id = R.id.ll_store_container;
      RelativeLayout llStoreContainer = rootView.findViewById(id);
      if (llStoreContainer == null) {
        break missingId;
      }

      id = R.id.recycler_store_coupon;
      RecyclerView recyclerStoreCoupon = rootView.findViewById(id);
      if (recyclerStoreCoupon == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = rootView.findViewById(id);
      if (tvStoreName == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ZalrerioCouponItemCouponCenterContainsStoreHeaderBinding((CardView) rootView,
          iconVisitStore, ivStoreHeaderBg, llStoreContainer, recyclerStoreCoupon, tvStoreName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
