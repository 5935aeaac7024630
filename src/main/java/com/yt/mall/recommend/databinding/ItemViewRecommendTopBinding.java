/*
 * Holds references to the views of a top-ranked recommendation card: circular image, link text,
 * tag, title and rank icon. The CardView root is exposed both through getRoot and as
 * recTopItemRoot. Both inflate overloads end in bind, which looks up the children by ID in order
 * and throws a NullPointerException carrying the resource name of the first absent one.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yt.mall.recommend.R;
import com.yt.widgets.CircleImageView;

public final class ItemViewRecommendTopBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleImageView recTopItemImg;

  @NonNull
  public final TextView recTopItemLink;

  /**
   * Same object as the private root; bind sets it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final CardView recTopItemRoot;

  @NonNull
  public final TextView recTopItemTag;

  @NonNull
  public final TextView recTopItemTitle;

  @NonNull
  public final ImageView recTopRankIcon;

  private ItemViewRecommendTopBinding(@NonNull CardView rootView,
      @NonNull CircleImageView recTopItemImg, @NonNull TextView recTopItemLink,
      @NonNull CardView recTopItemRoot, @NonNull TextView recTopItemTag,
      @NonNull TextView recTopItemTitle, @NonNull ImageView recTopRankIcon) {
    this.rootView = rootView;
    this.recTopItemImg = recTopItemImg;
    this.recTopItemLink = recTopItemLink;
    this.recTopItemRoot = recTopItemRoot;
    this.recTopItemTag = recTopItemTag;
    this.recTopItemTitle = recTopItemTitle;
    this.recTopRankIcon = recTopRankIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewRecommendTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewRecommendTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here and addView does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_recommend_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRecommendTopBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so breaking out of this block leaves the
    // missing view's ID for the message below.
    missingId: {
      id = R.id.rec_top_item_img;
      CircleImageView recTopItemImg = rootView.findViewById(id);
      if (recTopItemImg == null) {
        break missingId;
      }

      id = R.id.rec_top_item_link;
      TextView recTopItemLink = rootView.findViewById(id);
      if (recTopItemLink == null) {
        break missingId;
      }

      // This cast needs no ID; a root that is not a CardView throws ClassCastException here,
      // before the tag, title and rank icon are looked up.
      CardView recTopItemRoot = (CardView) rootView;

      id = R.id.rec_top_item_tag;
      TextView recTopItemTag = rootView.findViewById(id);
      if (recTopItemTag == null) {
        break missingId;
      }

      id = R.id.rec_top_item_title;
      TextView recTopItemTitle = rootView.findViewById(id);
      if (recTopItemTitle == null) {
        break missingId;
      }

      id = R.id.rec_top_rank_icon;
      ImageView recTopRankIcon = rootView.findViewById(id);
      if (recTopRankIcon == null) {
        break missingId;
      }

      return new ItemViewRecommendTopBinding((CardView) rootView, recTopItemImg, recTopItemLink,
          recTopItemRoot, recTopItemTag, recTopItemTitle, recTopRankIcon);
    }
    // Turns the int ID into its resource name for a readable message, for example naming
    // rec_top_rank_icon when that icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
