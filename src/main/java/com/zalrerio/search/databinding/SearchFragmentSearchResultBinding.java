/*
 * Binds the search-result layout: a LinearLayout root containing an AppBarLayout, several
 * FrameLayout and LinearLayout containers, three children held as plain View, a RecyclerView, a
 * SmartRefreshLayout and two YTRoundIconTextView. Each inflate overload builds the tree without
 * attaching it, optionally adds it to a parent, then calls bind. bind finds thirteen children by
 * id in field order and passes them to the private constructor. Every field is required: one
 * missing id makes bind throw, so a layout lacking any of these views cannot be bound.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.roundwidget.YTRoundIconTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalrerio.search.R;
import com.refresh.SmartRefreshLayout;

public final class SearchFragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout couponHeaderLayout;

  @NonNull
  public final LinearLayout endBottomLayout;

  /**
   * Held as plain View rather than a specific class, so callers reach its children through their
   * own lookups or casts; the same holds for the next two fields.
   */
  @NonNull
  public final View includeOpenSideLayout;

  @NonNull
  public final View includeSortLayout;

  @NonNull
  public final View includeTopLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final YTRoundIconTextView searchFeedback;

  @NonNull
  public final YTRoundIconTextView searchScrollTop;

  @NonNull
  public final LinearLayout sortAndOpenSideLayout;

  @NonNull
  public final FrameLayout topFilterContainer;

  @NonNull
  public final FrameLayout topLayout;

  private SearchFragmentSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout couponHeaderLayout,
      @NonNull LinearLayout endBottomLayout, @NonNull View includeOpenSideLayout,
      @NonNull View includeSortLayout, @NonNull View includeTopLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull YTRoundIconTextView searchFeedback, @NonNull YTRoundIconTextView searchScrollTop,
      @NonNull LinearLayout sortAndOpenSideLayout, @NonNull FrameLayout topFilterContainer,
      @NonNull FrameLayout topLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.couponHeaderLayout = couponHeaderLayout;
    this.endBottomLayout = endBottomLayout;
    this.includeOpenSideLayout = includeOpenSideLayout;
    this.includeSortLayout = includeSortLayout;
    this.includeTopLayout = includeTopLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchFeedback = searchFeedback;
    this.searchScrollTop = searchScrollTop;
    this.sortAndOpenSideLayout = sortAndOpenSideLayout;
    this.topFilterContainer = topFilterContainer;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.search_fragment_search_result, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentSearchResultBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    // Lookups run in the order the fields are declared and stop at the first null; for example, if
    // refreshLayout and topLayout are both absent, id still holds refreshLayout when the break
    // happens, so only that one is reported.
    missingId: {
      id = R.id.appBarLayout;
      // findViewById searches the whole subtree, not only direct children, so these views may sit
      // at any depth under the root.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.couponHeaderLayout;
      FrameLayout couponHeaderLayout = rootView.findViewById(id);
      if (couponHeaderLayout == null) {
        break missingId;
      }

      id = R.id.endBottomLayout;
      LinearLayout endBottomLayout = rootView.findViewById(id);
      if (endBottomLayout == null) {
        break missingId;
      }

      id = R.id.includeOpenSideLayout;
      // A View-typed lookup accepts any view class with this id, while typed lookups such as
      // AppBarLayout above throw ClassCastException at the assignment if the found view is of
      // another class.
      View includeOpenSideLayout = rootView.findViewById(id);
      if (includeOpenSideLayout == null) {
        break missingId;
      }

      id = R.id.includeSortLayout;
      View includeSortLayout = rootView.findViewById(id);
      if (includeSortLayout == null) {
        break missingId;
      }

      id = R.id.includeTopLayout;
      View includeTopLayout = rootView.findViewById(id);
      if (includeTopLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchFeedback;
      YTRoundIconTextView searchFeedback = rootView.findViewById(id);
      if (searchFeedback == null) {
        break missingId;
      }

      id = R.id.searchScrollTop;
      YTRoundIconTextView searchScrollTop = rootView.findViewById(id);
      if (searchScrollTop == null) {
        break missingId;
      }

      id = R.id.sortAndOpenSideLayout;
      LinearLayout sortAndOpenSideLayout = rootView.findViewById(id);
      if (sortAndOpenSideLayout == null) {
        break missingId;
      }

      id = R.id.topFilterContainer;
      FrameLayout topFilterContainer = rootView.findViewById(id);
      if (topFilterContainer == null) {
        break missingId;
      }

      id = R.id.topLayout;
      FrameLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all thirteen lookups succeed, so missing ids
      // are reported before a wrong root type.
      return new SearchFragmentSearchResultBinding((LinearLayout) rootView, appBarLayout,
          couponHeaderLayout, endBottomLayout, includeOpenSideLayout, includeSortLayout,
          includeTopLayout, recyclerView, refreshLayout, searchFeedback, searchScrollTop,
          sortAndOpenSideLayout, topFilterContainer, topLayout);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
