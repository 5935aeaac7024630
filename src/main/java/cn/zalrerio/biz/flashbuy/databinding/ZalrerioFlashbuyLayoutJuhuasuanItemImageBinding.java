/*
 * Binds a small product-image item layout that holds an image and a price label under a frame
 * root. The inflate overloads build the view and pass it to bind. bind resolves the two child
 * views and returns a holder with final fields, or throws an exception naming the first id it
 * could not find.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

/**
 * Binds zalrerio_flashbuy_layout_juhuasuan_item_image. The root is a FrameLayout that also serves as
 * itemContainer.
 */
public final class ZalrerioFlashbuyLayoutJuhuasuanItemImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ImageView juProductImage;

  @NonNull
  public final TextView juProductPrice;

  private ZalrerioFlashbuyLayoutJuhuasuanItemImageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemContainer, @NonNull ImageView juProductImage,
      @NonNull TextView juProductPrice) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.juProductImage = juProductImage;
    this.juProductPrice = juProductPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyLayoutJuhuasuanItemImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyLayoutJuhuasuanItemImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params. Attachment happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_layout_juhuasuan_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyLayoutJuhuasuanItemImageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException rather than with the missing-view message.
      FrameLayout itemContainer = (FrameLayout) rootView;

      // The image is checked before the price, so if both are missing the error names the image
      // id.
      id = R.id.ju_product_image;
      ImageView juProductImage = rootView.findViewById(id);
      if (juProductImage == null) {
        break missingId;
      }

      id = R.id.ju_product_price;
      TextView juProductPrice = rootView.findViewById(id);
      if (juProductPrice == null) {
        break missingId;
      }

      return new ZalrerioFlashbuyLayoutJuhuasuanItemImageBinding((FrameLayout) rootView, itemContainer,
          juProductImage, juProductPrice);
    }
    // id is the last value assigned, which is the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
