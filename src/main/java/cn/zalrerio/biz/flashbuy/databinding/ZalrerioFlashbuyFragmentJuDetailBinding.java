/*
 * Binds thirteen child views of a RelativeLayout root, mixing plain widgets with DeliveryView,
 * BottomRecyclerMenu, XRecyclerView and IconTextView. An instance is created either through
 * inflate, which inflates without attaching and optionally adds the view to a parent, or directly
 * through bind for a view that is already inflated. bind walks the ids in a set order and keeps
 * the id of the current lookup, so the first absent view decides the message of the
 * NullPointerException. Only when all thirteen are present does it cast the root and build the
 * instance.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;
import cn.zalrerio.biz.flashbuy.widget.DeliveryView;

import com.zalrerio.view.popmenu.BottomRecyclerMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.IconTextView;

public final class ZalrerioFlashbuyFragmentJuDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A type from this module's widget package; the lookup's assignment casts to it.
   */
  @NonNull
  public final DeliveryView deliveryView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView juAddToCart;

  @NonNull
  public final BottomRecyclerMenu juDetailBottomMenu;

  @NonNull
  public final XRecyclerView juDetailContent;

  @NonNull
  public final IconTextView juDetailOrder;

  @NonNull
  public final TextView juDetalAmount;

  /**
   * A RelativeLayout nested under the root. It is a different view from rootView, which is what
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout juDetalBottom;

  @NonNull
  public final TextView juDetalBuy;

  @NonNull
  public final TextView juDetalItemCount;

  @NonNull
  public final FrameLayout orderBtnContainer;

  @NonNull
  public final Space separator;

  @NonNull
  public final TextView tvJuKey;

  /**
   * The parameters follow the order of the lookups in bind, which is alphabetical by id. Many of
   * them are TextViews, so swapping two arguments would still compile; keep the two lists in step
   * when adding a view.
   */
  private ZalrerioFlashbuyFragmentJuDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull DeliveryView deliveryView, @NonNull TextView emptyView,
      @NonNull TextView juAddToCart, @NonNull BottomRecyclerMenu juDetailBottomMenu,
      @NonNull XRecyclerView juDetailContent, @NonNull IconTextView juDetailOrder,
      @NonNull TextView juDetalAmount, @NonNull RelativeLayout juDetalBottom,
      @NonNull TextView juDetalBuy, @NonNull TextView juDetalItemCount,
      @NonNull FrameLayout orderBtnContainer, @NonNull Space separator, @NonNull TextView tvJuKey) {
    this.rootView = rootView;
    this.deliveryView = deliveryView;
    this.emptyView = emptyView;
    this.juAddToCart = juAddToCart;
    this.juDetailBottomMenu = juDetailBottomMenu;
    this.juDetailContent = juDetailContent;
    this.juDetailOrder = juDetailOrder;
    this.juDetalAmount = juDetalAmount;
    this.juDetalBottom = juDetalBottom;
    this.juDetalBuy = juDetalBuy;
    this.juDetalItemCount = juDetalItemCount;
    this.orderBtnContainer = orderBtnContainer;
    this.separator = separator;
    this.tvJuKey = tvJuKey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentJuDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentJuDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. addView below does the attachment and needs
    // the parent to be non-null.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_fragment_ju_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentJuDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, with empty_view absent, delivery_view has
      // already been found and id holds empty_view, which the message then names.
      id = R.id.delivery_view;
      DeliveryView deliveryView = rootView.findViewById(id);
      if (deliveryView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ju_add_to_cart;
      TextView juAddToCart = rootView.findViewById(id);
      if (juAddToCart == null) {
        break missingId;
      }

      id = R.id.ju_detail_bottom_menu;
      BottomRecyclerMenu juDetailBottomMenu = rootView.findViewById(id);
      if (juDetailBottomMenu == null) {
        break missingId;
      }

      id = R.id.ju_detail_content;
      XRecyclerView juDetailContent = rootView.findViewById(id);
      if (juDetailContent == null) {
        break missingId;
      }

      id = R.id.ju_detail_order;
      IconTextView juDetailOrder = rootView.findViewById(id);
      if (juDetailOrder == null) {
        break missingId;
      }

      id = R.id.ju_detal_amount;
      TextView juDetalAmount = rootView.findViewById(id);
      if (juDetalAmount == null) {
        break missingId;
      }

      id = R.id.ju_detal_bottom;
      RelativeLayout juDetalBottom = rootView.findViewById(id);
      if (juDetalBottom == null) {
        break missingId;
      }

      id = R.id.ju_detal_buy;
      TextView juDetalBuy = rootView.findViewById(id);
      if (juDetalBuy == null) {
        break missingId;
      }

      id = R.id.ju_detal_item_count;
      TextView juDetalItemCount = rootView.findViewById(id);
      if (juDetalItemCount == null) {
        break missingId;
      }

      id = R.id.order_btn_container;
      FrameLayout orderBtnContainer = rootView.findViewById(id);
      if (orderBtnContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      Space separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_ju_key;
      TextView tvJuKey = rootView.findViewById(id);
      if (tvJuKey == null) {
        break missingId;
      }

      // All thirteen references are non-null here. The root cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ZalrerioFlashbuyFragmentJuDetailBinding((RelativeLayout) rootView, deliveryView,
          emptyView, juAddToCart, juDetailBottomMenu, juDetailContent, juDetailOrder, juDetalAmount,
          juDetalBottom, juDetalBuy, juDetalItemCount, orderBtnContainer, separator, tvJuKey);
    }
    // After a break, id holds the resource that failed, and the message is built from its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
