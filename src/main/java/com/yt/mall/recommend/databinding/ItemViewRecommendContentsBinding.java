/*
 * Binds the item_view_recommend_contents layout, whose root must be a CardView, to typed fields.
 * These cover the item image and its bottom background, the avatar and its container, the user
 * name and level icon, the title, the view-count container, label and number, and the video icon.
 * bind checks twelve child ids in a fixed order and stops at the first missing one, so a layout
 * lacking several reports only the earliest. recContentItemRoot is not looked up; it is the root
 * itself. Both inflate overloads end in bind, and the private constructor stores only what bind
 * has verified.
 */
package com.yt.mall.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yt.custom.view.IconTextView;
import com.yt.mall.recommend.R;
import com.yt.widgets.CircleImageView;

public final class ItemViewRecommendContentsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleImageView recContentAvatar;

  @NonNull
  public final ImageView recContentBottomBg;

  @NonNull
  public final RelativeLayout recContentBottomTextContainer;

  @NonNull
  public final FrameLayout recContentItemAvatarContainer;

  @NonNull
  public final ImageView recContentItemImg;

  /**
   * Same object as getRoot returns. It is set from the root cast in bind, not from an id lookup.
   */
  @NonNull
  public final CardView recContentItemRoot;

  @NonNull
  public final TextView recContentItemTitle;

  @NonNull
  public final TextView recContentItemUserName;

  @NonNull
  public final LinearLayout recContentItemViewsContainer;

  @NonNull
  public final IconTextView recContentItemViewsLabel;

  @NonNull
  public final IconTextView recContentItemViewsNum;

  @NonNull
  public final ImageView recContentUserLevel;

  @NonNull
  public final ImageView recContentVideoIcon;

  /**
   * Arguments follow field order. bind passes the root twice, once as rootView and once as
   * recContentItemRoot.
   */
  private ItemViewRecommendContentsBinding(@NonNull CardView rootView,
      @NonNull CircleImageView recContentAvatar, @NonNull ImageView recContentBottomBg,
      @NonNull RelativeLayout recContentBottomTextContainer,
      @NonNull FrameLayout recContentItemAvatarContainer, @NonNull ImageView recContentItemImg,
      @NonNull CardView recContentItemRoot, @NonNull TextView recContentItemTitle,
      @NonNull TextView recContentItemUserName,
      @NonNull LinearLayout recContentItemViewsContainer,
      @NonNull IconTextView recContentItemViewsLabel,
      @NonNull IconTextView recContentItemViewsNum, @NonNull ImageView recContentUserLevel,
      @NonNull ImageView recContentVideoIcon) {
    this.rootView = rootView;
    this.recContentAvatar = recContentAvatar;
    this.recContentBottomBg = recContentBottomBg;
    this.recContentBottomTextContainer = recContentBottomTextContainer;
    this.recContentItemAvatarContainer = recContentItemAvatarContainer;
    this.recContentItemImg = recContentItemImg;
    this.recContentItemRoot = recContentItemRoot;
    this.recContentItemTitle = recContentItemTitle;
    this.recContentItemUserName = recContentItemUserName;
    this.recContentItemViewsContainer = recContentItemViewsContainer;
    this.recContentItemViewsLabel = recContentItemViewsLabel;
    this.recContentItemViewsNum = recContentItemViewsNum;
    this.recContentUserLevel = recContentUserLevel;
    this.recContentVideoIcon = recContentVideoIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewRecommendContentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card root is detached and takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewRecommendContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that a parent only supplies layout params. The attach below is manual
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_view_recommend_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRecommendContentsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing id is reported below.
    int id;
    missingId: {
      // Lookups run top to bottom. If both rec_content_avatar and rec_content_video_icon are
      // absent, the error names only rec_content_avatar, because the first break leaves the block.
      id = R.id.rec_content_avatar;
      CircleImageView recContentAvatar = rootView.findViewById(id);
      if (recContentAvatar == null) {
        break missingId;
      }

      id = R.id.rec_content_bottom_bg;
      ImageView recContentBottomBg = rootView.findViewById(id);
      if (recContentBottomBg == null) {
        break missingId;
      }

      id = R.id.rec_content_bottom_text_container;
      RelativeLayout recContentBottomTextContainer = rootView.findViewById(id);
      if (recContentBottomTextContainer == null) {
        break missingId;
      }

      id = R.id.rec_content_item_avatar_container;
      FrameLayout recContentItemAvatarContainer = rootView.findViewById(id);
      if (recContentItemAvatarContainer == null) {
        break missingId;
      }

      id = R.id.rec_content_item_img;
      ImageView recContentItemImg = rootView.findViewById(id);
      if (recContentItemImg == null) {
        break missingId;
      }

      // This step has no lookup or null check. A root that is not a CardView throws
      // ClassCastException here, after the first five ids passed but before the remaining seven
      // are checked. A missing rec_content_item_title therefore goes unreported when the root type
      // is also wrong.
      CardView recContentItemRoot = (CardView) rootView;

      id = R.id.rec_content_item_title;
      TextView recContentItemTitle = rootView.findViewById(id);
      if (recContentItemTitle == null) {
        break missingId;
      }

      id = R.id.rec_content_item_user_name;
      TextView recContentItemUserName = rootView.findViewById(id);
      if (recContentItemUserName == null) {
        break missingId;
      }

      id = R.id.rec_content_item_views_container;
      LinearLayout recContentItemViewsContainer = rootView.findViewById(id);
      if (recContentItemViewsContainer == null) {
        break missingId;
      }

      id = R.id.rec_content_item_views_label;
      IconTextView recContentItemViewsLabel = rootView.findViewById(id);
      if (recContentItemViewsLabel == null) {
        break missingId;
      }

      id = R.id.rec_content_item_views_num;
      IconTextView recContentItemViewsNum = rootView.findViewById(id);
      if (recContentItemViewsNum == null) {
        break missingId;
      }

      id = R.id.rec_content_user_level;
      ImageView recContentUserLevel = rootView.findViewById(id);
      if (recContentUserLevel == null) {
        break missingId;
      }

      id = R.id.rec_content_video_icon;
      ImageView recContentVideoIcon = rootView.findViewById(id);
      if (recContentVideoIcon == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views and the root cast succeeded.
      // The second cast cannot fail at this point.
      return new ItemViewRecommendContentsBinding((CardView) rootView, recContentAvatar,
          recContentBottomBg, recContentBottomTextContainer, recContentItemAvatarContainer,
          recContentItemImg, recContentItemRoot, recContentItemTitle, recContentItemUserName,
          recContentItemViewsContainer, recContentItemViewsLabel, recContentItemViewsNum,
          recContentUserLevel, recContentVideoIcon);
    }
    // id still holds the id whose lookup failed. getResourceName renders it in package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
