/*
 * Wraps the recy_item_goods_check_uncheck layout, whose RelativeLayout root holds sixteen
 * id-bearing views. These are three ImageViews, an IconTextView, a MaskView, two LinearLayout and
 * two RelativeLayout containers, and seven TextViews. Callers get an instance from either inflate
 * overload or by passing an already inflated tree to bind. Both paths end in bind, which resolves
 * the views one by one and builds the binding only when none is missing. The fields are then read
 * directly, so a holder of one instance can update any view without searching the tree again.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yt.custom.view.IconTextView;
import com.yt.widgets.MaskView;
import com.melriza.platform.R;

public final class RecyItemGoodsCheckUncheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An ImageView, not a CheckBox, so it has no checked state of its own.
   */
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final IconTextView iconMoneybag;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final ImageView ivShopIcon;

  @NonNull
  public final LinearLayout lltPrice;

  @NonNull
  public final LinearLayout lltTitle;

  @NonNull
  public final RelativeLayout rltLeft;

  @NonNull
  public final RelativeLayout rltMiddle;

  @NonNull
  public final TextView tvGoodsPrice;

  @NonNull
  public final TextView tvGoodsTitle;

  @NonNull
  public final TextView tvGoogsType;

  @NonNull
  public final MaskView tvMask;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvRewardfont;

  @NonNull
  public final TextView tvShopControl;

  private RecyItemGoodsCheckUncheckBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkbox, @NonNull IconTextView iconMoneybag, @NonNull ImageView ivMark,
      @NonNull ImageView ivShopIcon, @NonNull LinearLayout lltPrice,
      @NonNull LinearLayout lltTitle, @NonNull RelativeLayout rltLeft,
      @NonNull RelativeLayout rltMiddle, @NonNull TextView tvGoodsPrice,
      @NonNull TextView tvGoodsTitle, @NonNull TextView tvGoogsType, @NonNull MaskView tvMask,
      @NonNull TextView tvProfit, @NonNull TextView tvReward, @NonNull TextView tvRewardfont,
      @NonNull TextView tvShopControl) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.iconMoneybag = iconMoneybag;
    this.ivMark = ivMark;
    this.ivShopIcon = ivShopIcon;
    this.lltPrice = lltPrice;
    this.lltTitle = lltTitle;
    this.rltLeft = rltLeft;
    this.rltMiddle = rltMiddle;
    this.tvGoodsPrice = tvGoodsPrice;
    this.tvGoodsTitle = tvGoodsTitle;
    this.tvGoogsType = tvGoogsType;
    this.tvMask = tvMask;
    this.tvProfit = tvProfit;
    this.tvReward = tvReward;
    this.tvRewardfont = tvRewardfont;
    this.tvShopControl = tvShopControl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyItemGoodsCheckUncheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is created without layout params from a container
    // and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyItemGoodsCheckUncheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached. The manual addView then attaches it, and throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.recy_item_goods_check_uncheck, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching. If a view is missing, bind throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static RecyItemGoodsCheckUncheckBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each of the sixteen lookups searches the whole tree. Callers gain by keeping the returned
    // binding instead of calling bind again for the same view.
    missingId: {
      id = R.id.checkbox;
      // The type comes from the variable. A view with this id of another class throws
      // ClassCastException instead of being reported missing.
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.icon_moneybag;
      IconTextView iconMoneybag = rootView.findViewById(id);
      if (iconMoneybag == null) {
        break missingId;
      }

      id = R.id.iv_mark;
      ImageView ivMark = rootView.findViewById(id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.iv_shop_icon;
      ImageView ivShopIcon = rootView.findViewById(id);
      if (ivShopIcon == null) {
        break missingId;
      }

      id = R.id.llt_price;
      LinearLayout lltPrice = rootView.findViewById(id);
      if (lltPrice == null) {
        break missingId;
      }

      id = R.id.llt_title;
      LinearLayout lltTitle = rootView.findViewById(id);
      if (lltTitle == null) {
        break missingId;
      }

      id = R.id.rlt_left;
      RelativeLayout rltLeft = rootView.findViewById(id);
      if (rltLeft == null) {
        break missingId;
      }

      id = R.id.rlt_middle;
      RelativeLayout rltMiddle = rootView.findViewById(id);
      if (rltMiddle == null) {
        break missingId;
      }

      id = R.id.tv_goods_price;
      TextView tvGoodsPrice = rootView.findViewById(id);
      if (tvGoodsPrice == null) {
        break missingId;
      }

      id = R.id.tv_goods_title;
      TextView tvGoodsTitle = rootView.findViewById(id);
      if (tvGoodsTitle == null) {
        break missingId;
      }

      id = R.id.tv_googs_type;
      TextView tvGoogsType = rootView.findViewById(id);
      if (tvGoogsType == null) {
        break missingId;
      }

      id = R.id.tv_mask;
      MaskView tvMask = rootView.findViewById(id);
      if (tvMask == null) {
        break missingId;
      }

      id = R.id.tv_profit;
      TextView tvProfit = rootView.findViewById(id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = rootView.findViewById(id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_rewardfont;
      TextView tvRewardfont = rootView.findViewById(id);
      if (tvRewardfont == null) {
        break missingId;
      }

      id = R.id.tv_shop_control;
      TextView tvShopControl = rootView.findViewById(id);
      if (tvShopControl == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found. A root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new RecyItemGoodsCheckUncheckBinding((RelativeLayout) rootView, checkbox, iconMoneybag,
          ivMark, ivShopIcon, lltPrice, lltTitle, rltLeft, rltMiddle, tvGoodsPrice, tvGoodsTitle,
          tvGoogsType, tvMask, tvProfit, tvReward, tvRewardfont, tvShopControl);
    }
    // Example: if only tv_shop_control is absent, all fifteen earlier lookups succeed and the
    // message ends with id/tv_shop_control.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
