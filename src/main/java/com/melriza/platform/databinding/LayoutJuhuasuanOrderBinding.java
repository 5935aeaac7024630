/*
 * Wraps the layout_juhuasuan_order layout: a LinearLayout root with four TextViews and a
 * CountView. Callers either inflate the layout, optionally adding it to a parent, or bind an
 * existing tree. Both paths reach bind, which finds each of the five children by id in field
 * order. Only when all are present does the private constructor store them, so a binding's public
 * fields are never null.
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

import com.zalrerio.view.CountView;
import com.melriza.platform.R;

public final class LayoutJuhuasuanOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView juDetailOrderAmount;

  @NonNull
  public final TextView juDetailOrderContractPrompt;

  @NonNull
  public final TextView juDetailOrderDailyLimit;

  @NonNull
  public final CountView juDetailOrderItemCount;

  @NonNull
  public final TextView juDetailOrderTitle;

  private LayoutJuhuasuanOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView juDetailOrderAmount, @NonNull TextView juDetailOrderContractPrompt,
      @NonNull TextView juDetailOrderDailyLimit, @NonNull CountView juDetailOrderItemCount,
      @NonNull TextView juDetailOrderTitle) {
    this.rootView = rootView;
    this.juDetailOrderAmount = juDetailOrderAmount;
    this.juDetailOrderContractPrompt = juDetailOrderContractPrompt;
    this.juDetailOrderDailyLimit = juDetailOrderDailyLimit;
    this.juDetailOrderItemCount = juDetailOrderItemCount;
    this.juDetailOrderTitle = juDetailOrderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJuhuasuanOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJuhuasuanOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with a non-null parent it only derives layout params for the
    // root.
    View root = inflater.inflate(R.layout.layout_juhuasuan_order, parent, false);
    // A null parent with this flag set throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJuhuasuanOrderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this block with id still set to that view, skipping the return
    // and reaching the throw; if ju_detail_order_item_count is missing, the message names it and
    // ju_detail_order_title is never looked up.
    missingId: {
      id = R.id.ju_detail_order_amount;
      TextView juDetailOrderAmount = rootView.findViewById(id);
      if (juDetailOrderAmount == null) {
        break missingId;
      }

      id = R.id.ju_detail_order_contract_prompt;
      TextView juDetailOrderContractPrompt = rootView.findViewById(id);
      if (juDetailOrderContractPrompt == null) {
        break missingId;
      }

      id = R.id.ju_detail_order_daily_limit;
      TextView juDetailOrderDailyLimit = rootView.findViewById(id);
      if (juDetailOrderDailyLimit == null) {
        break missingId;
      }

      id = R.id.ju_detail_order_item_count;
      CountView juDetailOrderItemCount = rootView.findViewById(id);
      if (juDetailOrderItemCount == null) {
        break missingId;
      }

      id = R.id.ju_detail_order_title;
      TextView juDetailOrderTitle = rootView.findViewById(id);
      if (juDetailOrderTitle == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root of another type throws
      // ClassCastException.
      return new LayoutJuhuasuanOrderBinding((LinearLayout) rootView, juDetailOrderAmount,
          juDetailOrderContractPrompt, juDetailOrderDailyLimit, juDetailOrderItemCount,
          juDetailOrderTitle);
    }
    // Turns the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
