/*
 * Holds typed references to the order coupon-selection dialog layout: a RelativeLayout root with a
 * close icon, a tab strip, a pager, a header row and a commit button. The inflate overloads create
 * the view tree and hand it to bind. bind looks up the five children in a fixed order and then
 * either builds the binding through the private constructor or throws, naming the first absent ID.
 * Every field is final and set once, so a binding always reflects the view tree it was built from.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.google.android.material.tabs.TabLayout;
import com.yt.custom.view.IconTextView;
import com.yt.widgets.NoScrollViewPagers;

public final class ZalrerioCouponDialogOrderSelectCouponLayoutBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView close;

  @NonNull
  public final TabLayout couponTabLayout;

  @NonNull
  public final NoScrollViewPagers couponViewPager;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final YTRoundTextView tvCommit;

  private ZalrerioCouponDialogOrderSelectCouponLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView close, @NonNull TabLayout couponTabLayout,
      @NonNull NoScrollViewPagers couponViewPager, @NonNull LinearLayout llHeader,
      @NonNull YTRoundTextView tvCommit) {
    this.rootView = rootView;
    this.close = close;
    this.couponTabLayout = couponTabLayout;
    this.couponViewPager = couponViewPager;
    this.llHeader = llHeader;
    this.tvCommit = tvCommit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponDialogOrderSelectCouponLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponDialogOrderSelectCouponLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only supplies layout params; attaching happens in the next step
    // and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.zalrerio_coupon_dialog_order_select_coupon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponDialogOrderSelectCouponLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the constructor and
    // lands on the exception with id still set to the failing ID. For example, if
    // coupon_tab_layout is absent, close has already been found and the message names
    // coupon_tab_layout; ll_header and tv_commit are never checked.
    missingId: {
      id = R.id.close;
      IconTextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coupon_tab_layout;
      TabLayout couponTabLayout = rootView.findViewById(id);
      if (couponTabLayout == null) {
        break missingId;
      }

      id = R.id.coupon_view_pager;
      NoScrollViewPagers couponViewPager = rootView.findViewById(id);
      if (couponViewPager == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      YTRoundTextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; any other root type throws
      // ClassCastException even when all five children were found.
      return new ZalrerioCouponDialogOrderSelectCouponLayoutBinding((RelativeLayout) rootView, close,
          couponTabLayout, couponViewPager, llHeader, tvCommit);
    }
    // getResourceName converts the integer ID into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
