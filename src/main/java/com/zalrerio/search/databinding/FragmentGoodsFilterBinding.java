/*
 * Binds the fragment_goods_filter layout, a FrameLayout root with twenty child views: three
 * FrameLayout containers, three FlowLayouts, three AutoMatchedGridViews, three IconTextViews and
 * eight TextViews. Both inflate overloads end in bind, which resolves the twenty ids one after
 * another. bind either builds the binding through the private constructor or throws a
 * NullPointerException naming the first id it could not find. Because the fields are final and set
 * only in that constructor, code holding an instance can use any field without a null check.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.zalrerio.view.AutoMatchedGridView;
import com.zalrerio.view.FlowLayout;
import com.yt.custom.view.IconTextView;

@SuppressWarnings("all")
public final class FragmentGoodsFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as FrameLayout so callers
   * need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout brandContainer;

  @NonNull
  public final FrameLayout cateContainer;

  @NonNull
  public final FlowLayout flChannelContainer;

  @NonNull
  public final FlowLayout flGoodsFilterControlContainer;

  @NonNull
  public final FlowLayout flMarkContainer;

  @NonNull
  public final AutoMatchedGridView gvBrandContainer;

  @NonNull
  public final AutoMatchedGridView gvCategoryContainer;

  @NonNull
  public final AutoMatchedGridView gvSortContainer;

  @NonNull
  public final IconTextView iconBrand;

  @NonNull
  public final IconTextView iconCate;

  @NonNull
  public final IconTextView iconSort;

  @NonNull
  public final FrameLayout sortContainer;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvGoodsFilterControl;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSort;

  /**
   * Argument order must match the order used in bind's final call. Many parameters share a type,
   * so swapping two of them, such as two TextViews, would still compile but store the wrong view
   * in each field.
   */
  private FragmentGoodsFilterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout brandContainer, @NonNull FrameLayout cateContainer,
      @NonNull FlowLayout flChannelContainer,
      @NonNull FlowLayout flGoodsFilterControlContainer, @NonNull FlowLayout flMarkContainer,
      @NonNull AutoMatchedGridView gvBrandContainer,
      @NonNull AutoMatchedGridView gvCategoryContainer,
      @NonNull AutoMatchedGridView gvSortContainer, @NonNull IconTextView iconBrand,
      @NonNull IconTextView iconCate, @NonNull IconTextView iconSort,
      @NonNull FrameLayout sortContainer, @NonNull TextView tvBrand, @NonNull TextView tvCategory,
      @NonNull TextView tvChannel, @NonNull TextView tvConfirm,
      @NonNull TextView tvGoodsFilterControl, @NonNull TextView tvMark, @NonNull TextView tvReset,
      @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.brandContainer = brandContainer;
    this.cateContainer = cateContainer;
    this.flChannelContainer = flChannelContainer;
    this.flGoodsFilterControlContainer = flGoodsFilterControlContainer;
    this.flMarkContainer = flMarkContainer;
    this.gvBrandContainer = gvBrandContainer;
    this.gvCategoryContainer = gvCategoryContainer;
    this.gvSortContainer = gvSortContainer;
    this.iconBrand = iconBrand;
    this.iconCate = iconCate;
    this.iconSort = iconSort;
    this.sortContainer = sortContainer;
    this.tvBrand = tvBrand;
    this.tvCategory = tvCategory;
    this.tvChannel = tvChannel;
    this.tvConfirm = tvConfirm;
    this.tvGoodsFilterControl = tvGoodsFilterControl;
    this.tvMark = tvMark;
    this.tvReset = tvReset;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the inflated root rather than the parent,
    // while still letting the parent supply layout params.
    View root = inflater.inflate(R.layout.fragment_goods_filter, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsFilterBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    missingId: {
      // The first lookup that returns null jumps straight to the error path, so later ids are
      // never searched.
      id = R.id.brand_container;
      FrameLayout brandContainer = rootView.findViewById(id);
      if (brandContainer == null) {
        break missingId;
      }

      id = R.id.cate_container;
      FrameLayout cateContainer = rootView.findViewById(id);
      if (cateContainer == null) {
        break missingId;
      }

      id = R.id.fl_channel_container;
      // findViewById is generic, so the result is cast to FlowLayout at assignment; a view with
      // this id of another type throws a ClassCastException here instead of reaching the
      // missing-id path.
      FlowLayout flChannelContainer = rootView.findViewById(id);
      if (flChannelContainer == null) {
        break missingId;
      }

      id = R.id.fl_goods_filter_control_container;
      FlowLayout flGoodsFilterControlContainer = rootView.findViewById(id);
      if (flGoodsFilterControlContainer == null) {
        break missingId;
      }

      id = R.id.fl_mark_container;
      FlowLayout flMarkContainer = rootView.findViewById(id);
      if (flMarkContainer == null) {
        break missingId;
      }

      id = R.id.gv_brand_container;
      AutoMatchedGridView gvBrandContainer = rootView.findViewById(id);
      if (gvBrandContainer == null) {
        break missingId;
      }

      id = R.id.gv_category_container;
      AutoMatchedGridView gvCategoryContainer = rootView.findViewById(id);
      if (gvCategoryContainer == null) {
        break missingId;
      }

      id = R.id.gv_sort_container;
      AutoMatchedGridView gvSortContainer = rootView.findViewById(id);
      if (gvSortContainer == null) {
        break missingId;
      }

      id = R.id.icon_brand;
      IconTextView iconBrand = rootView.findViewById(id);
      if (iconBrand == null) {
        break missingId;
      }

      id = R.id.icon_cate;
      IconTextView iconCate = rootView.findViewById(id);
      if (iconCate == null) {
        break missingId;
      }

      id = R.id.icon_sort;
      IconTextView iconSort = rootView.findViewById(id);
      if (iconSort == null) {
        break missingId;
      }

      id = R.id.sort_container;
      FrameLayout sortContainer = rootView.findViewById(id);
      if (sortContainer == null) {
        break missingId;
      }

      // The text view ids are checked after every container and icon id, so a layout missing both
      // a container and a text view reports the container.
      id = R.id.tv_brand;
      TextView tvBrand = rootView.findViewById(id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = rootView.findViewById(id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_goods_filter_control;
      TextView tvGoodsFilterControl = rootView.findViewById(id);
      if (tvGoodsFilterControl == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      TextView tvMark = rootView.findViewById(id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = rootView.findViewById(id);
      if (tvSort == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the root must be a FrameLayout, or this
      // cast throws a ClassCastException.
      return new FragmentGoodsFilterBinding((FrameLayout) rootView, brandContainer, cateContainer,
          flChannelContainer, flGoodsFilterControlContainer, flMarkContainer, gvBrandContainer,
          gvCategoryContainer, gvSortContainer, iconBrand, iconCate, iconSort, sortContainer,
          tvBrand, tvCategory, tvChannel, tvConfirm, tvGoodsFilterControl, tvMark, tvReset, tvSort);
    }
    // For example, if tv_reset is absent while every earlier id exists, id holds R.id.tv_reset
    // here, the message ends in ":id/tv_reset", and tv_sort is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // A caller that wants to handle a missing view must catch NullPointerException, the type
    // thrown for that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
