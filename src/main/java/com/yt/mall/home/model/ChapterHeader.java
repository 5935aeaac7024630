/*
 * Header grid item that carries a title, a subtitle and a drawable resource id. layoutDecorate
 * copies these values onto an item view, which must contain the logo, title and subtitle views
 * with the template_item_chs1 ids. Otherwise findViewById returns null and the call throws. The
 * no-arg constructor leaves every field at its default.
 */
package com.yt.mall.home.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.yt.mall.common.recyadapter.ItemViewDecorate;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.home.R;

import java.io.Serializable;

public class ChapterHeader extends RecyGridItem implements ItemViewDecorate, Serializable {
    public String title;
    public String subTitle;
    public int logoRes;

    public ChapterHeader() {
    }

    public ChapterHeader(String title, String subTitle, @DrawableRes int logoRes) {
        this.title = title;
        this.subTitle = subTitle;
        this.logoRes = logoRes;
    }

    @Override
    public void layoutDecorate(View itemView) {
        // A logoRes of 0, as left by the no-arg constructor, makes setBackgroundResource clear the
        // background.
        itemView.findViewById(R.id.template_item_chs1_logo).setBackgroundResource(logoRes);
        TextView titleTv = itemView.findViewById(R.id.template_item_chs1_title);
        titleTv.setText(title);
        TextView subTitleTv = itemView.findViewById(R.id.template_item_chs1_sub_title);
        subTitleTv.setText(subTitle);
    }
}
