/*
 * Binds the views of the top_goods_list_brand layout to typed fields, so callers reach them
 * without repeated lookups. Both inflate overloads end in bind. bind looks up each child by id in
 * a fixed order and stops at the first one that is absent, throwing NullPointerException with that
 * id's resource name. The root must be a RelativeLayout. It is cast and stored both as the root
 * and as rlTopBrandContainer, so those two fields always refer to the same view.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class TopGoodsListBrandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBrand;

  @NonNull
  public final ImageView ivBrandMainPic;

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
    // With a null parent, the inflater has no ViewGroup to build layout params for the root, so
    // the root's own layout_ attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopGoodsListBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params and attaching
    // is done by hand below. Passing true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.top_goods_list_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopGoodsListBrandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Labeled block: each failed lookup breaks out while id still holds that view's id, so the
    // code after the block reports exactly the first missing view. The success path returns from
    // inside the block.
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

      // No lookup here because the container is the root view itself. A root of any other type
      // throws ClassCastException rather than the missing-view error.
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
