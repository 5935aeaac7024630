/*
 * Gives typed access to the adapter_brand_pic layout, a LinearLayout root holding an image view
 * and a text view. inflate builds the layout and passes its root to bind. bind looks up iv_pic and
 * then tv_brandname, and either returns an instance with both set or throws NullPointerException
 * naming the first ID not found.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class AdapterBrandPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvBrandname;

  private AdapterBrandPicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPic,
      @NonNull TextView tvBrandname) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.tvBrandname = tvBrandname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBrandPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBrandPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root. A given parent only supplies layout
    // params, and attaching happens by hand below, needing a non-null parent.
    View root = inflater.inflate(R.layout.adapter_brand_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBrandPicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.iv_pic;
      // A view with this ID that is not an ImageView throws ClassCastException rather than giving
      // null.
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_brandname;
      TextView tvBrandname = rootView.findViewById(id);
      if (tvBrandname == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new AdapterBrandPicBinding((LinearLayout) rootView, ivPic, tvBrandname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
