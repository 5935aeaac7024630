/*
 * Binds the fragment_goods_list layout, a LinearLayout root with an AppBarLayout, an ImageView,
 * two XRecyclerViews and one RecyclerView. inflate builds the layout detached, optionally attaches
 * it, and passes the root to bind. bind resolves the five children by id and throws a
 * NullPointerException naming the first absent one. Callers then reach each list through its own
 * final field without searching the tree again.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalrerio.search.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

@SuppressWarnings("all")
public final class FragmentGoodsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout ablJuGoods;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final XRecyclerView recyclerViewGoods;

  @NonNull
  public final XRecyclerView recyclerViewRecommend;

  @NonNull
  public final RecyclerView rvSubSelection;

  private FragmentGoodsListBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout ablJuGoods, @NonNull ImageView ivUp,
      @NonNull XRecyclerView recyclerViewGoods, @NonNull XRecyclerView recyclerViewRecommend,
      @NonNull RecyclerView rvSubSelection) {
    this.rootView = rootView;
    this.ablJuGoods = ablJuGoods;
    this.ivUp = ivUp;
    this.recyclerViewGoods = recyclerViewGoods;
    this.recyclerViewRecommend = recyclerViewRecommend;
    this.rvSubSelection = rvSubSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout rather than the parent; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_goods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsListBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.abl_ju_goods;
      AppBarLayout ablJuGoods = rootView.findViewById(id);
      if (ablJuGoods == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = rootView.findViewById(id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.recycler_view_goods;
      // Declared as XRecyclerView, so a view under recycler_view_goods that is not one fails this
      // cast with a ClassCastException instead of reaching the missing-id path.
      XRecyclerView recyclerViewGoods = rootView.findViewById(id);
      if (recyclerViewGoods == null) {
        break missingId;
      }

      id = R.id.recycler_view_recommend;
      XRecyclerView recyclerViewRecommend = rootView.findViewById(id);
      if (recyclerViewRecommend == null) {
        break missingId;
      }

      id = R.id.rv_sub_selection;
      // Typed as RecyclerView, so a RecyclerView or any subclass with this id is accepted.
      RecyclerView rvSubSelection = rootView.findViewById(id);
      if (rvSubSelection == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new FragmentGoodsListBinding((LinearLayout) rootView, ablJuGoods, ivUp,
          recyclerViewGoods, recyclerViewRecommend, rvSubSelection);
    }
    // If only rv_sub_selection is missing, the four earlier lookups succeed, id holds
    // R.id.rv_sub_selection, and the message ends in ":id/rv_sub_selection".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
