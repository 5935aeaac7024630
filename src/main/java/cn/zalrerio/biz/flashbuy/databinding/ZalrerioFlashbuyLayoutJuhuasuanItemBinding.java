/*
 * Wraps one inflated flash-buy item layout and gives typed access to its thirteen child views and
 * its root. Callers can inflate through either inflate overload, and both pass the new view to
 * bind, or they can call bind on a view they already hold. bind looks up each required view once,
 * in a fixed order, and builds a holder whose fields are final. The first lookup that returns null
 * aborts with an exception naming that view's resource, so a layout change that drops or renames
 * an id fails at bind time, not later when the field is used.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

import com.yt.widgets.CircleImageView;

/**
 * Binds the views of zalrerio_flashbuy_layout_juhuasuan_item. The layout's root must be a
 * LinearLayout, because bind casts to it.
 */
public final class ZalrerioFlashbuyLayoutJuhuasuanItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView iconJuShop;

  @NonNull
  public final FrameLayout juImageContainer;

  @NonNull
  public final TextView juProductName;

  @NonNull
  public final LinearLayout juRush2PurchaseButton;

  @NonNull
  public final TextView juSpec;

  @NonNull
  public final ConstraintLayout rlJuShopName;

  @NonNull
  public final RelativeLayout shopNameContainer;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final TextView tvJuCoupon;

  @NonNull
  public final TextView tvJuShopName;

  @NonNull
  public final TextView tvPurchase;

  @NonNull
  public final TextView tvTimedDelivery;

  @NonNull
  public final View viewSpace;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ZalrerioFlashbuyLayoutJuhuasuanItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView iconJuShop, @NonNull FrameLayout juImageContainer,
      @NonNull TextView juProductName, @NonNull LinearLayout juRush2PurchaseButton,
      @NonNull TextView juSpec, @NonNull ConstraintLayout rlJuShopName,
      @NonNull RelativeLayout shopNameContainer, @NonNull TextView timeTxt,
      @NonNull TextView tvJuCoupon, @NonNull TextView tvJuShopName, @NonNull TextView tvPurchase,
      @NonNull TextView tvTimedDelivery, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.iconJuShop = iconJuShop;
    this.juImageContainer = juImageContainer;
    this.juProductName = juProductName;
    this.juRush2PurchaseButton = juRush2PurchaseButton;
    this.juSpec = juSpec;
    this.rlJuShopName = rlJuShopName;
    this.shopNameContainer = shopNameContainer;
    this.timeTxt = timeTxt;
    this.tvJuCoupon = tvJuCoupon;
    this.tvJuShopName = tvJuShopName;
    this.tvPurchase = tvPurchase;
    this.tvTimedDelivery = tvTimedDelivery;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyLayoutJuhuasuanItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyLayoutJuhuasuanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to the
    // parent's type, while attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_layout_juhuasuan_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyLayoutJuhuasuanItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so if several views are missing, the error names the first one
      // in this sequence. findViewById searches the root and all of its descendants.
      id = R.id.icon_ju_shop;
      CircleImageView iconJuShop = rootView.findViewById(id);
      if (iconJuShop == null) {
        break missingId;
      }

      id = R.id.ju_image_container;
      FrameLayout juImageContainer = rootView.findViewById(id);
      if (juImageContainer == null) {
        break missingId;
      }

      id = R.id.ju_product_name;
      TextView juProductName = rootView.findViewById(id);
      if (juProductName == null) {
        break missingId;
      }

      id = R.id.ju_rush_2_purchase_button;
      LinearLayout juRush2PurchaseButton = rootView.findViewById(id);
      if (juRush2PurchaseButton == null) {
        break missingId;
      }

      id = R.id.ju_spec;
      TextView juSpec = rootView.findViewById(id);
      if (juSpec == null) {
        break missingId;
      }

      id = R.id.rl_ju_shop_name;
      ConstraintLayout rlJuShopName = rootView.findViewById(id);
      if (rlJuShopName == null) {
        break missingId;
      }

      id = R.id.shop_name_container;
      RelativeLayout shopNameContainer = rootView.findViewById(id);
      if (shopNameContainer == null) {
        break missingId;
      }

      id = R.id.time_txt;
      TextView timeTxt = rootView.findViewById(id);
      if (timeTxt == null) {
        break missingId;
      }

      id = R.id.tv_ju_coupon;
      TextView tvJuCoupon = rootView.findViewById(id);
      if (tvJuCoupon == null) {
        break missingId;
      }

      id = R.id.tv_ju_shop_name;
      TextView tvJuShopName = rootView.findViewById(id);
      if (tvJuShopName == null) {
        break missingId;
      }

      id = R.id.tvPurchase;
      TextView tvPurchase = rootView.findViewById(id);
      if (tvPurchase == null) {
        break missingId;
      }

      id = R.id.tv_timed_delivery;
      TextView tvTimedDelivery = rootView.findViewById(id);
      if (tvTimedDelivery == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // Reached only once all thirteen lookups have returned non-null views.
      return new ZalrerioFlashbuyLayoutJuhuasuanItemBinding((LinearLayout) rootView, iconJuShop,
          juImageContainer, juProductName, juRush2PurchaseButton, juSpec, rlJuShopName,
          shopNameContainer, timeTxt, tvJuCoupon, tvJuShopName, tvPurchase, tvTimedDelivery,
          viewSpace);
    }
    // id still holds the resource id of the lookup that failed, because each step assigns id
    // before it searches. getResourceName turns that id into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
