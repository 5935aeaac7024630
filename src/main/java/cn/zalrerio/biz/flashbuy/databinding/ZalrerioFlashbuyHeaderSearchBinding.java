/*
 * Binds a RelativeLayout root holding a bottom divider view, a ClearEditText input and two
 * IconTextView icons. bind does four lookups in order and, at the first missing one, throws a
 * NullPointerException that names that id. inflate inflates the layout detached, adds it to the
 * parent when asked, then hands it to bind.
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
import com.yt.widgets.ClearEditText;

public final class ZalrerioFlashbuyHeaderSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so any widget that carries bar_bottom_line satisfies the lookup.
   */
  @NonNull
  public final View barBottomLine;

  /**
   * If the view under cet_input is another type, the assignment throws ClassCastException rather
   * than reporting a missing view.
   */
  @NonNull
  public final ClearEditText cetInput;

  @NonNull
  public final IconTextView titleBarLeftBtn;

  @NonNull
  public final IconTextView titleBarRightIcon;

  private ZalrerioFlashbuyHeaderSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull View barBottomLine, @NonNull ClearEditText cetInput,
      @NonNull IconTextView titleBarLeftBtn, @NonNull IconTextView titleBarRightIcon) {
    this.rootView = rootView;
    this.barBottomLine = barBottomLine;
    this.cetInput = cetInput;
    this.titleBarLeftBtn = titleBarLeftBtn;
    this.titleBarRightIcon = titleBarRightIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent may be null. With true, addView below dereferences it.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_header_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyHeaderSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bar_bottom_line;
      View barBottomLine = rootView.findViewById(id);
      if (barBottomLine == null) {
        break missingId;
      }

      // Reached only when bar_bottom_line was found. For example, a layout lacking cet_input and
      // both icons reports cet_input alone.
      id = R.id.cet_input;
      ClearEditText cetInput = rootView.findViewById(id);
      if (cetInput == null) {
        break missingId;
      }

      id = R.id.title_bar_left_btn;
      IconTextView titleBarLeftBtn = rootView.findViewById(id);
      if (titleBarLeftBtn == null) {
        break missingId;
      }

      id = R.id.title_bar_right_icon;
      IconTextView titleBarRightIcon = rootView.findViewById(id);
      if (titleBarRightIcon == null) {
        break missingId;
      }

      // All four fields are non-null at this point, and the root cast is the last check.
      return new ZalrerioFlashbuyHeaderSearchBinding((RelativeLayout) rootView, barBottomLine,
          cetInput, titleBarLeftBtn, titleBarRightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
