/*
 * Binds a CoordinatorLayout root that holds an AppBarLayout, a nested header and an XRecyclerView
 * list. The header is not kept as a raw view. Once found, it is passed to the header binding's own
 * bind, so its child is checked and wrapped before the list is looked up. Any failure, whether in
 * this class or in the nested bind, ends in a NullPointerException that names the missing id.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 特卖列表
 */
public final class ZalrerioFlashbuyFragmentFlashbuyListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * A binding rather than a view; its root view is reached through header.getRoot().
   */
  @NonNull
  public final ZalrerioFlashbuyHeaderFlashbuyListBinding header;

  @NonNull
  public final XRecyclerView juProductList;

  private ZalrerioFlashbuyFragmentFlashbuyListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull ZalrerioFlashbuyHeaderFlashbuyListBinding header,
      @NonNull XRecyclerView juProductList) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.header = header;
    this.juProductList = juProductList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentFlashbuyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentFlashbuyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_fragment_flashbuy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentFlashbuyListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = rootView.findViewById(id);
      if (appbarlayout == null) {
        break missingId;
      }

      // Finding the header is not enough on its own. The nested bind below throws by itself if
      // tv_select is missing, before ju_product_list is ever checked.
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // This nested bind also casts the header view to RelativeLayout.
      ZalrerioFlashbuyHeaderFlashbuyListBinding binding_header = ZalrerioFlashbuyHeaderFlashbuyListBinding.bind(header);

      id = R.id.ju_product_list;
      XRecyclerView juProductList = rootView.findViewById(id);
      if (juProductList == null) {
        break missingId;
      }

      return new ZalrerioFlashbuyFragmentFlashbuyListBinding((CoordinatorLayout) rootView, appbarlayout,
          binding_header, juProductList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
