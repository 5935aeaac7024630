/*
 * Wraps the item_account_detail layout, with its RelativeLayout root and nine TextViews held in
 * final public fields for callers to fill. Callers either inflate a fresh tree, optionally
 * attaching it to a parent, or bind a tree that is already inflated. Both paths end in bind, which
 * checks every id before the private constructor runs, so a finished binding never holds a null
 * view.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class ItemAccountDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDetailType;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvMoneyDesc;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvPromotionStaffName;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTime;

  private ItemAccountDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvDetailType, @NonNull TextView tvGoodsName, @NonNull TextView tvMoney,
      @NonNull TextView tvMoneyDesc, @NonNull TextView tvOrderNum,
      @NonNull TextView tvPromotionStaffName, @NonNull TextView tvShopName, @NonNull TextView tvTag,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvDetailType = tvDetailType;
    this.tvGoodsName = tvGoodsName;
    this.tvMoney = tvMoney;
    this.tvMoneyDesc = tvMoneyDesc;
    this.tvOrderNum = tvOrderNum;
    this.tvPromotionStaffName = tvPromotionStaffName;
    this.tvShopName = tvShopName;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below; with a non-null parent the
    // inflater still builds layout params for the root from that parent's type.
    View root = inflater.inflate(R.layout.item_account_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup stores its id first and, on null, breaks out of this block, skipping the return;
    // for example, if tv_money is absent, id holds R.id.tv_money and the exception message names
    // that resource.
    missingId: {
      id = R.id.tv_detail_type;
      TextView tvDetailType = rootView.findViewById(id);
      if (tvDetailType == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_money_desc;
      TextView tvMoneyDesc = rootView.findViewById(id);
      if (tvMoneyDesc == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_promotion_staff_name;
      TextView tvPromotionStaffName = rootView.findViewById(id);
      if (tvPromotionStaffName == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = rootView.findViewById(id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast here only after every child was found; a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new ItemAccountDetailBinding((RelativeLayout) rootView, tvDetailType, tvGoodsName,
          tvMoney, tvMoneyDesc, tvOrderNum, tvPromotionStaffName, tvShopName, tvTag, tvTime);
    }
    // Turns the last id tried into its full resource name for the message; ids are checked in
    // field order, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
