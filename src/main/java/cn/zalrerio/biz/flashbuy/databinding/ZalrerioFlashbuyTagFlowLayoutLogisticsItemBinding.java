/*
 * Binds a layout that consists of a single TextView root with no child views to look up. inflate
 * creates the view and passes it to bind, which only checks for null and casts. getRoot is
 * therefore the only accessor.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

public final class ZalrerioFlashbuyTagFlowLayoutLogisticsItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ZalrerioFlashbuyTagFlowLayoutLogisticsItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyTagFlowLayoutLogisticsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyTagFlowLayoutLogisticsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_tag_flow_layout_logistics_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyTagFlowLayoutLogisticsItemBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the cast below unchanged and give a binding whose
    // getRoot returns null. A non-null root that is not a TextView fails that cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ZalrerioFlashbuyTagFlowLayoutLogisticsItemBinding((TextView) rootView);
  }
}
