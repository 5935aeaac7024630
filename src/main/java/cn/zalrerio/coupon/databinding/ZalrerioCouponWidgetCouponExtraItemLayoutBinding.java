/*
 * Gives typed access to an item layout whose root is a LinearLayout holding two TextViews. Either
 * inflate overload loads the layout and passes its root to bind. bind looks up each child by id in
 * a fixed order and builds the holder, or throws naming the first id it could not find.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

public final class ZalrerioCouponWidgetCouponExtraItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExtraContent;

  @NonNull
  public final TextView tvExtraTitle;

  private ZalrerioCouponWidgetCouponExtraItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvExtraContent, @NonNull TextView tvExtraTitle) {
    this.rootView = rootView;
    this.tvExtraContent = tvExtraContent;
    this.tvExtraTitle = tvExtraTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout parameters are not resolved against any container, and
   * the view is returned detached.
   */
  @NonNull
  public static ZalrerioCouponWidgetCouponExtraItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponWidgetCouponExtraItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent while
    // attaching stays under this method's control; attachToParent true with a null parent fails at
    // addView, so a parent is required in that case.
    View root = inflater.inflate(R.layout.zalrerio_coupon_widget_coupon_extra_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so the children may sit at any depth
   * under the root.
   */
  @NonNull
  public static ZalrerioCouponWidgetCouponExtraItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding the id that was not found.
    int id;
    missingId: {
      // tv_extra_content is tried before tv_extra_title, so when both are absent the exception
      // names tv_extra_content.
      id = R.id.tv_extra_content;
      TextView tvExtraContent = rootView.findViewById(id);
      if (tvExtraContent == null) {
        break missingId;
      }

      id = R.id.tv_extra_title;
      TextView tvExtraTitle = rootView.findViewById(id);
      if (tvExtraTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a view of another type passed to
      // bind raises ClassCastException here.
      return new ZalrerioCouponWidgetCouponExtraItemLayoutBinding((LinearLayout) rootView,
          tvExtraContent, tvExtraTitle);
    }
    // getResourceName turns the int id back into its package:type/entry name so the message shows
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
