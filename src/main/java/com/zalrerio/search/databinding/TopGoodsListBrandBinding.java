/*
 * Binds a brand header layout whose root is a RelativeLayout containing two images, a title and a
 * plain view. bind resolves each child by id in a fixed order and throws NullPointerException
 * naming the first id it cannot find. Otherwise it returns one object holding the root and the
 * children. The root fills both rootView and rlTopBrandContainer.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class TopGoodsListBrandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBrand;

  @NonNull
  public final ImageView ivBrandMainPic;

  /**
   * Same RelativeLayout as rootView, taken from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout rlTopBrandContainer;

  @NonNull
  public final TextView tvBrandTitle;

  @NonNull
  public final View view;

  private TopGoodsListBrandBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBrand,
      @NonNull ImageView ivBrandMainPic, @NonNull RelativeLayout rlTopBrandContainer,
      @NonNull TextView tvBrandTitle, @NonNull View view) {
    this.rootView = rootView;
    this.ivBrand = ivBrand;
    this.ivBrandMainPic = ivBrandMainPic;
    this.rlTopBrandContainer = rlTopBrandContainer;
    this.tvBrandTitle = tvBrandTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopGoodsListBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopGoodsListBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only contributes layout parameters; addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.top_goods_list_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopGoodsListBrandBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // id tracks the lookup in progress, so a break reports the first absent view; iv_brand is
    // checked first.
    missingId: {
      id = R.id.iv_brand;
      ImageView ivBrand = rootView.findViewById(id);
      if (ivBrand == null) {
        break missingId;
      }

      id = R.id.iv_brand_main_pic;
      ImageView ivBrandMainPic = rootView.findViewById(id);
      if (ivBrandMainPic == null) {
        break missingId;
      }

      // No lookup happens for this field, so id still holds iv_brand_main_pic; the cast fails with
      // ClassCastException if the root is another view type.
      RelativeLayout rlTopBrandContainer = (RelativeLayout) rootView;

      id = R.id.tv_brand_title;
      TextView tvBrandTitle = rootView.findViewById(id);
      if (tvBrandTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new TopGoodsListBrandBinding((RelativeLayout) rootView, ivBrand, ivBrandMainPic,
          rlTopBrandContainer, tvBrandTitle, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
