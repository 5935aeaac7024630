/*
 * Wraps the recy_item_open_opreation_address layout: a CheckBox and four TextViews under a
 * LinearLayout root. The inflate overloads only create the tree before handing it to bind, which
 * resolves the five views in field order. Every instance therefore holds a complete set. A missing
 * view stops bind with a NullPointerException carrying that view's resource name.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class RecyItemOpenOpreationAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A real CheckBox here, whereas in recy_item_goods_check_uncheck the checkbox id is bound as an
   * ImageView. The type is fixed by this field.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvIcCardNo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhonenumber;

  private RecyItemOpenOpreationAddressBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView tvAddress, @NonNull TextView tvIcCardNo,
      @NonNull TextView tvName, @NonNull TextView tvPhonenumber) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.tvAddress = tvAddress;
    this.tvIcCardNo = tvIcCardNo;
    this.tvName = tvName;
    this.tvPhonenumber = tvPhonenumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyItemOpenOpreationAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyItemOpenOpreationAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. With attachToParent true it must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.recy_item_open_opreation_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyItemOpenOpreationAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkbox;
      // A view with id checkbox that is not a CheckBox throws ClassCastException on this
      // assignment.
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_ic_card_no;
      TextView tvIcCardNo = rootView.findViewById(id);
      if (tvIcCardNo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phonenumber;
      TextView tvPhonenumber = rootView.findViewById(id);
      if (tvPhonenumber == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree whose root is another type fails here even
      // after all lookups succeed.
      return new RecyItemOpenOpreationAddressBinding((LinearLayout) rootView, checkbox, tvAddress,
          tvIcCardNo, tvName, tvPhonenumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
