/*
 * Binds the views of a card list item holding an image, a name, a channel, an order count, two
 * prices, a hot icon, a tag and a mask view. Both inflate overloads end in bind. bind looks up
 * each child by id under the root and throws with the name of the first id it cannot find.
 * Otherwise it wraps the root, cast to CardView, together with the found views. Callers then reach
 * the children through the public final fields and the card through getRoot.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.widgets.GoodsTagView;
import com.yt.widgets.MaskView;

public final class TemplateRecyItemTwoGoodsBinding implements ViewBinding {
  /**
   * The inflated root, cast to CardView in bind; a root of any other type makes bind throw
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final GoodsTagView goodsTag;

  @NonNull
  public final TextView hotIcon;

  @NonNull
  public final MaskView itemMask;

  @NonNull
  public final TextView templateItemChannel;

  @NonNull
  public final ImageView templateItemImg;

  @NonNull
  public final TextView templateItemName;

  @NonNull
  public final TextView templateItemOrderCnt;

  @NonNull
  public final TextView templateItemPrice;

  @NonNull
  public final TextView templateItemPrice2;

  private TemplateRecyItemTwoGoodsBinding(@NonNull CardView rootView, @NonNull GoodsTagView goodsTag,
      @NonNull TextView hotIcon, @NonNull MaskView itemMask, @NonNull TextView templateItemChannel,
      @NonNull ImageView templateItemImg, @NonNull TextView templateItemName,
      @NonNull TextView templateItemOrderCnt, @NonNull TextView templateItemPrice,
      @NonNull TextView templateItemPrice2) {
    this.rootView = rootView;
    this.goodsTag = goodsTag;
    this.hotIcon = hotIcon;
    this.itemMask = itemMask;
    this.templateItemChannel = templateItemChannel;
    this.templateItemImg = templateItemImg;
    this.templateItemName = templateItemName;
    this.templateItemOrderCnt = templateItemOrderCnt;
    this.templateItemPrice = templateItemPrice;
    this.templateItemPrice2 = templateItemPrice2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateRecyItemTwoGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateRecyItemTwoGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters and
    // the addView below does the attaching; parent must be non-null whenever attachToParent is
    // true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.template_recy_item_two_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateRecyItemTwoGoodsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id on the
    // first view not found; for example, with goods_tag present and hot_icon absent, the message
    // names hot_icon.
    missingId: {
      id = R.id.goods_tag;
      GoodsTagView goodsTag = rootView.findViewById(id);
      if (goodsTag == null) {
        break missingId;
      }

      id = R.id.hot_icon;
      TextView hotIcon = rootView.findViewById(id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.item_mask;
      MaskView itemMask = rootView.findViewById(id);
      if (itemMask == null) {
        break missingId;
      }

      id = R.id.template_item_channel;
      TextView templateItemChannel = rootView.findViewById(id);
      if (templateItemChannel == null) {
        break missingId;
      }

      id = R.id.template_item_img;
      ImageView templateItemImg = rootView.findViewById(id);
      if (templateItemImg == null) {
        break missingId;
      }

      id = R.id.template_item_name;
      TextView templateItemName = rootView.findViewById(id);
      if (templateItemName == null) {
        break missingId;
      }

      id = R.id.template_item_order_cnt;
      TextView templateItemOrderCnt = rootView.findViewById(id);
      if (templateItemOrderCnt == null) {
        break missingId;
      }

      id = R.id.template_item_price;
      TextView templateItemPrice = rootView.findViewById(id);
      if (templateItemPrice == null) {
        break missingId;
      }

      id = R.id.template_item_price2;
      TextView templateItemPrice2 = rootView.findViewById(id);
      if (templateItemPrice2 == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views.
      return new TemplateRecyItemTwoGoodsBinding((CardView) rootView, goodsTag, hotIcon, itemMask,
          templateItemChannel, templateItemImg, templateItemName, templateItemOrderCnt,
          templateItemPrice, templateItemPrice2);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
