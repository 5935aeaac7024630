/*
 * Holds typed references to ten child views of a RelativeLayout root, among them two
 * AutoWrapLinearLayout containers, a ScrollView, two LinearLayouts and several TextViews. bind
 * searches the root for the ten ids in a fixed order and stops at the first one that is absent.
 * Only when all ten exist does it build the instance, with every field non-null. inflate is a thin
 * wrapper that inflates detached, adds the view to a parent when asked and then binds it, so both
 * entry points go through the same checks.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

import com.zalrerio.view.filter.AutoWrapLinearLayout;

public final class ZalrerioFlashbuyFragmentCategoryJuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any widget with this id passes the lookup.
   */
  @NonNull
  public final View juBottomLine;

  /**
   * findViewById's generic return is cast to AutoWrapLinearLayout on assignment, so a different
   * widget type under this id throws ClassCastException.
   */
  @NonNull
  public final AutoWrapLinearLayout juBrandContainer;

  @NonNull
  public final AutoWrapLinearLayout juClassContainer;

  @NonNull
  public final TextView juFilterBrand;

  @NonNull
  public final TextView juFilterClass;

  @NonNull
  public final TextView juFilterConfirm;

  @NonNull
  public final LinearLayout juFilterContent;

  @NonNull
  public final ScrollView juFilterContentScroll;

  @NonNull
  public final LinearLayout juFilterOptContainer;

  @NonNull
  public final TextView juFilterReset;

  private ZalrerioFlashbuyFragmentCategoryJuBinding(@NonNull RelativeLayout rootView,
      @NonNull View juBottomLine, @NonNull AutoWrapLinearLayout juBrandContainer,
      @NonNull AutoWrapLinearLayout juClassContainer, @NonNull TextView juFilterBrand,
      @NonNull TextView juFilterClass, @NonNull TextView juFilterConfirm,
      @NonNull LinearLayout juFilterContent, @NonNull ScrollView juFilterContentScroll,
      @NonNull LinearLayout juFilterOptContainer, @NonNull TextView juFilterReset) {
    this.rootView = rootView;
    this.juBottomLine = juBottomLine;
    this.juBrandContainer = juBrandContainer;
    this.juClassContainer = juClassContainer;
    this.juFilterBrand = juFilterBrand;
    this.juFilterClass = juFilterClass;
    this.juFilterConfirm = juFilterConfirm;
    this.juFilterContent = juFilterContent;
    this.juFilterContentScroll = juFilterContentScroll;
    this.juFilterOptContainer = juFilterOptContainer;
    this.juFilterReset = juFilterReset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentCategoryJuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentCategoryJuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null here. When a parent is given, it only supplies layout params until
    // addView runs.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_fragment_category_ju, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyFragmentCategoryJuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so the code after the block reports the last id
      // tried. For example, if ju_brand_container is absent, ju_bottom_line has already been found
      // and the message names ju_brand_container.
      id = R.id.ju_bottom_line;
      View juBottomLine = rootView.findViewById(id);
      if (juBottomLine == null) {
        break missingId;
      }

      id = R.id.ju_brand_container;
      AutoWrapLinearLayout juBrandContainer = rootView.findViewById(id);
      if (juBrandContainer == null) {
        break missingId;
      }

      id = R.id.ju_class_container;
      AutoWrapLinearLayout juClassContainer = rootView.findViewById(id);
      if (juClassContainer == null) {
        break missingId;
      }

      id = R.id.ju_filter_brand;
      TextView juFilterBrand = rootView.findViewById(id);
      if (juFilterBrand == null) {
        break missingId;
      }

      id = R.id.ju_filter_class;
      TextView juFilterClass = rootView.findViewById(id);
      if (juFilterClass == null) {
        break missingId;
      }

      id = R.id.ju_filter_confirm;
      TextView juFilterConfirm = rootView.findViewById(id);
      if (juFilterConfirm == null) {
        break missingId;
      }

      id = R.id.ju_filter_content;
      LinearLayout juFilterContent = rootView.findViewById(id);
      if (juFilterContent == null) {
        break missingId;
      }

      id = R.id.ju_filter_content_scroll;
      // findViewById searches all descendants, so this ScrollView need not be a direct child of
      // the root; the same holds for every lookup here.
      ScrollView juFilterContentScroll = rootView.findViewById(id);
      if (juFilterContentScroll == null) {
        break missingId;
      }

      id = R.id.ju_filter_opt_container;
      LinearLayout juFilterOptContainer = rootView.findViewById(id);
      if (juFilterOptContainer == null) {
        break missingId;
      }

      id = R.id.ju_filter_reset;
      TextView juFilterReset = rootView.findViewById(id);
      if (juFilterReset == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all ten lookups succeed.
      return new ZalrerioFlashbuyFragmentCategoryJuBinding((RelativeLayout) rootView, juBottomLine,
          juBrandContainer, juClassContainer, juFilterBrand, juFilterClass, juFilterConfirm,
          juFilterContent, juFilterContentScroll, juFilterOptContainer, juFilterReset);
    }
    // getResourceName gives the fully qualified name (package, type and entry) of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
