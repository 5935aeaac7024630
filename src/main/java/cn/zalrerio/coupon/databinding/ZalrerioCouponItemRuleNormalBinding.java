/*
 * Wraps the zalrerio_coupon_item_rule_normal layout in a holder of typed view references. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds the four child views
 * by ID and hands them, with the root, to the private constructor.
 */
package cn.zalrerio.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.coupon.R;

import com.yt.widgets.flowlayout.TagFlowLayout;

/**
 * Holds the views of zalrerio_coupon_item_rule_normal. All four child views are required, so bind()
 * fails rather than return a binding with a null field.
 */
public final class ZalrerioCouponItemRuleNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView ruleTitle;

  @NonNull
  public final TagFlowLayout tagFlowLayout;

  @NonNull
  public final LinearLayout topLayout;

  private ZalrerioCouponItemRuleNormalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView ruleTitle,
      @NonNull TagFlowLayout tagFlowLayout, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.ruleTitle = ruleTitle;
    this.tagFlowLayout = tagFlowLayout;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioCouponItemRuleNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioCouponItemRuleNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets parent supply layout params for the root, which
    // addView then attaches. With attachToParent true, a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.zalrerio_coupon_item_rule_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioCouponItemRuleNormalBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so breaking out of this labeled block
    // leaves id naming the first view that was not found. The lookups run in the order
    // bottomLayout, ruleTitle, tagFlowLayout, topLayout.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ruleTitle;
      TextView ruleTitle = rootView.findViewById(id);
      if (ruleTitle == null) {
        break missingId;
      }

      id = R.id.tagFlowLayout;
      TagFlowLayout tagFlowLayout = rootView.findViewById(id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException, and
      // it does so only after all four lookups have succeeded.
      return new ZalrerioCouponItemRuleNormalBinding((LinearLayout) rootView, bottomLayout, ruleTitle,
          tagFlowLayout, topLayout);
    }
    // getResourceName yields the package-qualified name, so a missing ruleTitle makes the message
    // end in :id/ruleTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
