/*
 * Wraps a RelativeLayout root and one IconTextView found by tv_select. Besides its own inflate,
 * the list fragment binding uses it by binding it onto a header view it has already found, so a
 * missing tv_select there raises this class's NullPointerException.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

import com.yt.custom.view.IconTextView;

public final class ZalrerioFlashbuyHeaderFlashbuyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView tvSelect;

  private ZalrerioFlashbuyHeaderFlashbuyListBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView tvSelect) {
    this.rootView = rootView;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyHeaderFlashbuyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyHeaderFlashbuyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. addView attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_header_flashbuy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyHeaderFlashbuyListBinding bind(@NonNull View rootView) {
    // Set before the lookup so that after a break the message names tv_select.
    int id;
    missingId: {
      id = R.id.tv_select;
      IconTextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      // When bind is reached through the list binding, the header view passed in must itself be a
      // RelativeLayout, or this cast fails.
      return new ZalrerioFlashbuyHeaderFlashbuyListBinding((RelativeLayout) rootView, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
