/*
 * Wraps the recy_item_modify_profit_history layout, giving typed access to four TextViews beneath
 * a LinearLayout root. Both inflate overloads lead to bind, which finds each view by id. It either
 * builds the binding with all four or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class RecyItemModifyProfitHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBrandname;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  /**
   * Reachable only from bind, so the four text fields are never null.
   */
  private RecyItemModifyProfitHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBrandname, @NonNull TextView tvCategory, @NonNull TextView tvDate,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvBrandname = tvBrandname;
    this.tvCategory = tvCategory;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyItemModifyProfitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyItemModifyProfitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater. That step needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recy_item_modify_profit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyItemModifyProfitHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The break leaves id set to the failed lookup. The order tv_brandname, tv_category, tv_date,
    // tv_description decides which one is reported when several are absent.
    missingId: {
      id = R.id.tv_brandname;
      TextView tvBrandname = rootView.findViewById(id);
      if (tvBrandname == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      return new RecyItemModifyProfitHistoryBinding((LinearLayout) rootView, tvBrandname,
          tvCategory, tvDate, tvDescription);
    }
    // Example: with tv_date and tv_description both absent, the lookups stop at tv_date, so only
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
