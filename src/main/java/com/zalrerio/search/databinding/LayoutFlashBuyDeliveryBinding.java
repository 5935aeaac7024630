/*
 * Gives typed access to the layout_flash_buy_delivery layout, whose LinearLayout root contains an
 * included add-cart section and a placeholder view. bind finds the included section by
 * delivery_content and builds a nested LayoutFlashBuyAddCartBinding from it, so all eleven checks
 * on that inner layout run here too. The root is also exposed as flJuDelivery. A missing view at
 * either level throws a NullPointerException naming the id that failed.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class LayoutFlashBuyDeliveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a view; its getRoot is the view found at delivery_content, which must be
   * a RelativeLayout for the inner cast to succeed.
   */
  @NonNull
  public final LayoutFlashBuyAddCartBinding deliveryContent;

  @NonNull
  public final LinearLayout flJuDelivery;

  @NonNull
  public final View viewPlaceholder;

  private LayoutFlashBuyDeliveryBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutFlashBuyAddCartBinding deliveryContent, @NonNull LinearLayout flJuDelivery,
      @NonNull View viewPlaceholder) {
    this.rootView = rootView;
    this.deliveryContent = deliveryContent;
    this.flJuDelivery = flJuDelivery;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashBuyDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlashBuyDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent supplies only layout params; the manual addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_flash_buy_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashBuyDeliveryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.delivery_content;
      View deliveryContent = rootView.findViewById(id);
      if (deliveryContent == null) {
        break missingId;
      }
      // If the inner layout lacks a child, the nested bind throws its own NullPointerException,
      // which passes straight out of this method; that message names the inner id, not one set
      // here.
      LayoutFlashBuyAddCartBinding binding_deliveryContent = LayoutFlashBuyAddCartBinding.bind(deliveryContent);

      // The root is reused here rather than looked up, so flJuDelivery and getRoot return the same
      // LinearLayout.
      LinearLayout flJuDelivery = (LinearLayout) rootView;
      id = R.id.view_placeholder;
      View viewPlaceholder = rootView.findViewById(id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      // view_placeholder is checked only after the nested bind succeeds, so a failure in the inner
      // layout is reported before a missing placeholder.
      return new LayoutFlashBuyDeliveryBinding((LinearLayout) rootView, binding_deliveryContent,
          flJuDelivery, viewPlaceholder);
    }
    // id holds whichever of delivery_content or view_placeholder broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
