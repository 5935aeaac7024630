/*
 * Inflates and binds the top brand header layout, whose root is a ConstraintLayout holding an
 * activity image inside a CardView, a circular avatar and a brand-name text. Callers either call
 * inflate, which inflates the layout and then hands the root to bind, or call bind directly on a
 * view that already came from that layout. bind looks up each required child by id in a fixed
 * order and fails with a NullPointerException naming the first id it cannot find, so a returned
 * binding always holds non-null references to every view.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.zalrerio.search.widget.AutoHeightImageView;
import com.yt.widgets.CircleImageView;

public final class SearchLayoutTopBrandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoHeightImageView searchIvBrandActivityImage;

  @NonNull
  public final CardView searchIvBrandActivityImageparent;

  @NonNull
  public final CircleImageView searchIvBrandAvatar;

  /**
   * Refers to the same object as rootView, since bind casts the root itself to fill it.
   */
  @NonNull
  public final ConstraintLayout searchLayoutTopBrand;

  @NonNull
  public final TextView searchTvBrandName;

  private SearchLayoutTopBrandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoHeightImageView searchIvBrandActivityImage,
      @NonNull CardView searchIvBrandActivityImageparent,
      @NonNull CircleImageView searchIvBrandAvatar,
      @NonNull ConstraintLayout searchLayoutTopBrand, @NonNull TextView searchTvBrandName) {
    this.rootView = rootView;
    this.searchIvBrandActivityImage = searchIvBrandActivityImage;
    this.searchIvBrandActivityImageparent = searchIvBrandActivityImageparent;
    this.searchIvBrandAvatar = searchIvBrandAvatar;
    this.searchLayoutTopBrand = searchLayoutTopBrand;
    this.searchTvBrandName = searchTvBrandName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutTopBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only supplies layout params, then adds the root to
   * the parent when attachToParent is true; that case needs a non-null parent, since
   * parent.addView is called on it directly.
   */
  @NonNull
  public static SearchLayoutTopBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_layout_top_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutTopBrandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.search_iv_brand_activity_image;
      AutoHeightImageView searchIvBrandActivityImage = rootView.findViewById(id);
      if (searchIvBrandActivityImage == null) {
        break missingId;
      }

      id = R.id.search_iv_brand_activity_imageparent;
      CardView searchIvBrandActivityImageparent = rootView.findViewById(id);
      if (searchIvBrandActivityImageparent == null) {
        break missingId;
      }

      id = R.id.search_iv_brand_avatar;
      CircleImageView searchIvBrandAvatar = rootView.findViewById(id);
      if (searchIvBrandAvatar == null) {
        break missingId;
      }

      // No lookup here: the root view itself is the brand container, so a root that is not a
      // ConstraintLayout fails with a ClassCastException rather than the missing-view exception.
      ConstraintLayout searchLayoutTopBrand = (ConstraintLayout) rootView;

      id = R.id.search_tv_brand_name;
      TextView searchTvBrandName = rootView.findViewById(id);
      if (searchTvBrandName == null) {
        break missingId;
      }

      return new SearchLayoutTopBrandBinding((ConstraintLayout) rootView,
          searchIvBrandActivityImage, searchIvBrandActivityImageparent, searchIvBrandAvatar,
          searchLayoutTopBrand, searchTvBrandName);
    }
    // id still holds the last id tried, for example R.id.search_tv_brand_name if only the name
    // text is absent, and getResourceName turns it into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
