/*
 * Holds typed references to the views of the adapter_goods_list_flashbuy layout, so callers reach
 * them without repeated lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind resolves every child by id and throws a NullPointerException naming the first id it
 * cannot find. The included list section is exposed as its own nested binding rather than as a
 * bare view. Fields are final and set once in the private constructor, so an instance exists only
 * when every required view was found.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;

@SuppressWarnings("all")
public final class AdapterGoodsListFlashbuyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView iconRight;

  @NonNull
  public final AdapterFlashbuyGoodsRecommendBinding layoutJuList;

  @NonNull
  public final LinearLayout llCheckMoreContainer;

  @NonNull
  public final RelativeLayout rlJuContainer;

  @NonNull
  public final TextView tvJuTag;

  @NonNull
  public final TextView tvJuTitle;

  @NonNull
  public final View view;

  /**
   * Reached only from bind, which has already checked every argument for null before calling it.
   */
  private AdapterGoodsListFlashbuyBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView iconRight, @NonNull AdapterFlashbuyGoodsRecommendBinding layoutJuList,
      @NonNull LinearLayout llCheckMoreContainer, @NonNull RelativeLayout rlJuContainer,
      @NonNull TextView tvJuTag, @NonNull TextView tvJuTitle, @NonNull View view) {
    this.rootView = rootView;
    this.iconRight = iconRight;
    this.layoutJuList = layoutJuList;
    this.llCheckMoreContainer = llCheckMoreContainer;
    this.rlJuContainer = rlJuContainer;
    this.tvJuTag = tvJuTag;
    this.tvJuTitle = tvJuTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGoodsListFlashbuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGoodsListFlashbuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params, and the call
    // returns the inflated root itself; with true it would return the parent instead.
    View root = inflater.inflate(R.layout.adapter_goods_list_flashbuy, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGoodsListFlashbuyBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.icon_right;
      IconTextView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.layout_ju_list;
      View layoutJuList = rootView.findViewById(id);
      if (layoutJuList == null) {
        break missingId;
      }
      // The included view is passed to AdapterFlashbuyGoodsRecommendBinding.bind, so layoutJuList
      // holds that nested binding rather than the raw view.
      AdapterFlashbuyGoodsRecommendBinding binding_layoutJuList = AdapterFlashbuyGoodsRecommendBinding.bind(layoutJuList);

      id = R.id.ll_check_more_container;
      LinearLayout llCheckMoreContainer = rootView.findViewById(id);
      if (llCheckMoreContainer == null) {
        break missingId;
      }

      // This container is the root itself, so it needs no lookup or missing-id check and refers to
      // the same object as rootView.
      RelativeLayout rlJuContainer = (RelativeLayout) rootView;

      id = R.id.tv_ju_tag;
      TextView tvJuTag = rootView.findViewById(id);
      if (tvJuTag == null) {
        break missingId;
      }

      id = R.id.tv_ju_title;
      TextView tvJuTitle = rootView.findViewById(id);
      if (tvJuTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new AdapterGoodsListFlashbuyBinding((RelativeLayout) rootView, iconRight,
          binding_layoutJuList, llCheckMoreContainer, rlJuContainer, tvJuTag, tvJuTitle, view);
    }
    // id still holds the last value assigned before the break; for example, if only tv_ju_tag is
    // absent, the message ends in ":id/tv_ju_tag".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
