/*
 * Builds one recycler card from a floor with three components and binds it in three parts. The
 * first part is the header image with a gradient background and countdown colors, the second is a
 * featured goods row or a full-width banner, and the third is up to four small goods. setData
 * stores the raw content string, the components and the template id in an EveryDayGrabInfo, and
 * layout() maps the card layout to ViewHolder. bindView parses the string again, binds components
 * 0, 1 and 2 in that order, and gives the item a weak reference to the five time text views.
 * Clickable views share one ItemClickListener and receive their CommonItemInfo as the view tag.
 */
package com.yt.mall.home.template.newt;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.common.image.imageloader.GlideApp;
import com.common.image.imageloader.ImageLoader;
import com.common.image.imageloader.transform.GlideRoundTransform;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.view.EasyShape;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.RecyItem;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.common.recyadapter.VHolder;
import com.yt.mall.home.R;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.mall.home.model.EveryDayGrabInfo;
import com.yt.mall.home.model.FloorInfo;
import com.yt.mall.home.template.BaseTemplate;
import com.yt.utils.DisplayUtil;
import com.yt.utils.JsonUtil;
import com.yt.utils.image.MakeImageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike EveryDayGrabCardT, this template adds no separate title item, so the header is drawn
 * inside the card itself.
 */
public class EveryDayGrabCardT2 extends BaseTemplate {

    /**
     * Card layout used both when adding the item and when mapping the holder.
     */
    public static final int itemLayout = R.layout.template_recy_card_everyday_item;

    /**
     * Passes 3 as the size argument to verifyData. When that fails, nothing is added; otherwise a
     * single card item holds the whole content as a string.
     */
    public static void setData(SimpleGridAdapter.DataBuilder builder, JsonElement content, FloorInfo floorInfo) {
        if (verifyData(content,floorInfo,3)){
            EveryDayGrabInfo recyItemData = new EveryDayGrabInfo();
            recyItemData.components = floorInfo.components;
            recyItemData.tmpId = floorInfo.tmpId;
            recyItemData.value = content.toString();
            builder.addRecyItem(
                    itemLayout,
                    recyItemData,
                    12
            );
        }

    }




    /**
     * Only the card layout is registered, because setData never adds a title item.
     */
    public static LayoutRender layout() {
        return builder -> builder
                .itemlayout(itemLayout)
                .viewHolder(ViewHolder.class);
    }

    /**
     * The part1 fields are the header, the part2 fields are the featured goods row with its
     * progress bar, and the part3 arrays are the four small goods slots. timeTvs holds the five
     * time text views that the item later reaches through mChangeView.
     */
    public static class ViewHolder extends VHolder {

        View rootView;
        private ImageView bannerPic;
        private ImageView part1ImageView;
        private TextView part2Tag1;
        private TextView part2Title;
        private TextView part2Price;
        private View part2ProgressBar;
        private TextView part2ProgressBarDesc;
        private ImageView part2ImageView;
        public ImageView[] part3Pics = new ImageView[4];
        public TextView[] part3Titles = new TextView[4];
        public TextView[] part3Prices = new TextView[4];
        public TextView[] timeTvs = new TextView[5];
        private View goodsRowLayout;
        private View goodsClickArea;
        public TextView moreBtn;
        private View progressBarBg;
        public View[] part3ClickVs = new View[4];
        private View bgLy;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            part1ImageView = itemView.findViewById(R.id.pic_1);
            goodsRowLayout = itemView.findViewById(R.id.layout_goods);
            part2ImageView = itemView.findViewById(R.id.pic_2);
            bannerPic = itemView.findViewById(R.id.pic_goods);
            part2Title = itemView.findViewById(R.id.title_1);
            part2Tag1 = itemView.findViewById(R.id.tag_1);
            part2ProgressBar = itemView.findViewById(R.id.progress_bar);
            part2ProgressBarDesc = itemView.findViewById(R.id.progress_bar_desc);
            part2Price = itemView.findViewById(R.id.price_1);
            goodsClickArea = itemView.findViewById(R.id.goods_row);
            progressBarBg = itemView.findViewById(R.id.progress_bar_bg);

            part3Pics[0] = itemView.findViewById(R.id.pic_3);
            part3Pics[1] = itemView.findViewById(R.id.pic_4);
            part3Pics[2] = itemView.findViewById(R.id.pic_5);
            part3Pics[3] = itemView.findViewById(R.id.pic_6);

            part3Titles[0] = itemView.findViewById(R.id.title1);
            part3Titles[1] = itemView.findViewById(R.id.title2);
            part3Titles[2] = itemView.findViewById(R.id.title3);
            part3Titles[3] = itemView.findViewById(R.id.title4);

            part3Prices[0] = itemView.findViewById(R.id.price_2);
            part3Prices[1] = itemView.findViewById(R.id.price_3);
            part3Prices[2] = itemView.findViewById(R.id.price_4);
            part3Prices[3] = itemView.findViewById(R.id.price_5);

            part3ClickVs[0] = itemView.findViewById(R.id.click_v1);
            part3ClickVs[1] = itemView.findViewById(R.id.click_v2);
            part3ClickVs[2] = itemView.findViewById(R.id.click_v3);
            part3ClickVs[3] = itemView.findViewById(R.id.click_v4);

            timeTvs[0] = itemView.findViewById(R.id.tv_time1);
            timeTvs[1] = itemView.findViewById(R.id.tv_time2);
            timeTvs[2] = itemView.findViewById(R.id.tv_time3);
            timeTvs[3] = itemView.findViewById(R.id.tv_time4);
            timeTvs[4] = itemView.findViewById(R.id.tv_time5);

            bgLy = itemView.findViewById(R.id.bg_ly);

            moreBtn = itemView.findViewById(R.id.home_click_more);

            // A single listener instance serves every clickable view. The view tag set during
            // binding is what tells the clicks apart.
            ItemClickListener clickListener = new ItemClickListener();
            part1ImageView.setOnClickListener(clickListener);
            goodsClickArea.setOnClickListener(clickListener);
            moreBtn.setOnClickListener(clickListener);
            for (View view : part3ClickVs) {
                view.setOnClickListener(clickListener);
            }

        }

        @Override
        public void bindView(RecyItem recyItem) {
            // The cast expects an item created by this template's setData. Components are read by
            // index 0, 1 and 2, so fewer than three would fail here. If the value is empty or
            // cannot be parsed, nothing is rebound and the recycled views keep their old content.
            EveryDayGrabInfo recyItem1 = (EveryDayGrabInfo) recyItem;
            if (!TextUtils.isEmpty(recyItem1.value)) {
                JsonObject jsonObject = JsonUtil.jsonToBean(recyItem1.value, JsonObject.class);
                if (jsonObject != null) {
                    bindComponent1(jsonObject.get(recyItem1.components.get(0).id), recyItem1);
                    // Held as a WeakReference so the item can reach this holder's time views
                    // without keeping them alive. The reference is set after bindComponent1 has
                    // already stored the time colors and called onViewRefresh.
                    recyItem1.mChangeView = new WeakReference<>(timeTvs);
                    bindComponent2(jsonObject.get(recyItem1.components.get(1).id), recyItem1);
                    bindComponent3(jsonObject.get(recyItem1.components.get(2).id), recyItem1);
                }
            }
        }

        /**
         * Uses the first entry of component 0. The header image and moreBtn both get the info as
         * tag and trace data, and the entry's colors drive the background gradient and the
         * countdown styling.
         */
        private void bindComponent1(JsonElement jsonElement, EveryDayGrabInfo recyItem1) {
            if (jsonElement != null) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray.size() > 0) {
                    JsonElement element = jsonArray.get(0);
                    if (element != null) {
                        CommonItemInfo itemInfo = recyItem1.jsonToBeanWithCache(element.toString(), CommonItemInfo.class);
                        if (itemInfo != null) {
                            ImageLoader.load(part1ImageView, MakeImageUtil.convertWebp(itemInfo.imageUrl, null));
                            part1ImageView.setTag(itemInfo);
                            moreBtn.setTag(itemInfo);
                            Integer startColor = parseTxtColor(itemInfo.startColor);
                            Integer endColor = parseTxtColor(itemInfo.endColor);
                            // The left-to-right gradient is built only when both colors parse to
                            // non-null values; otherwise bgLy keeps whatever background it already
                            // had.
                            if (startColor != null && endColor != null) {
                                EasyShape easyShape = new EasyShape(bgLy);
                                new EasyShape.Builder(easyShape)
                                        .gradientType(GradientDrawable.LINEAR_GRADIENT)
                                        .gradientColor(startColor, endColor)
                                        .gradientOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                                        .buildRectangle();
                            }
                            // thirdFontColor becomes the time background color and tagFontColor
                            // the time text color. Either may be null, and both are stored on the
                            // item before onViewRefresh runs.
                            recyItem1.timeBgColor = parseTxtColor(itemInfo.thirdFontColor);
                            recyItem1.timeTxtColor = parseTxtColor(itemInfo.tagFontColor);
                            recyItem1.onViewRefresh();
                            TraceCarrier.bindDataPairs(part1ImageView,itemInfo.getTraceTag());
                            TraceCarrier.bindDataPairs(moreBtn,itemInfo.getTraceTag());
                        }
                    }
                }

            }
        }

        /**
         * Uses the first entry of component 1. An empty bannerPicUrl shows the goods row with
         * image, title, tag, progress bar and price, while a non-empty one hides the row and shows
         * only the banner image. In both cases goodsClickArea gets the info as tag and trace data.
         */
        private void bindComponent2(JsonElement jsonElement, EveryDayGrabInfo recyItem1) {
            if (jsonElement != null) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray.size() > 0) {
                    JsonElement element = jsonArray.get(0);
                    if (element != null) {
                        CommonItemInfo itemInfo = recyItem1.jsonToBeanWithCache(element.toString(), CommonItemInfo.class);
                        if (null == itemInfo) {
                            return;
                        }

                        if (TextUtils.isEmpty(itemInfo.bannerPicUrl)) {
                            goodsRowLayout.setVisibility(View.VISIBLE);
                            bannerPic.setVisibility(View.GONE);
                            // Loads the goods image as a bitmap with center-crop plus
                            // GlideRoundTransform(6), using a placeholder color while loading and
                            // a logo drawable on error.
                            GlideApp
                                    .with(rootView)
                                    .asBitmap()
                                    .load(MakeImageUtil.convertWebp(itemInfo.imageUrl, null))
                                    .transform(
                                            new CenterCrop(),
                                            new GlideRoundTransform(6)
                                    )
                                    .downsample(DownsampleStrategy.DEFAULT)
                                    .placeholder(R.color.place_holder_bg)
                                    .error(R.drawable.default_logo_placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(part2ImageView);
                            part2Title.setText(itemInfo.titleName);
                            part2Tag1.setText(itemInfo.tagNameNew);
                            //进度条
                            if (!TextUtils.isEmpty(itemInfo.progressBar)){
                                try {
                                    // The width is the percent over 100 times dip2px(115), clamped
                                    // up to dip2px(10). If dip2px(115) returns 230 and dip2px(10)
                                    // returns 20, then "60" gives 138 and "3" gives 6, which
                                    // becomes 20. A non-integer string such as "12.5" throws and
                                    // is caught, and the three progress views keep their previous
                                    // visibility.
                                    Number proPercent = Integer.valueOf(itemInfo.progressBar);
                                    ViewGroup.LayoutParams layoutParams = part2ProgressBar.getLayoutParams();
                                    int width = (int)((proPercent.intValue() / 100f) * DisplayUtil.dip2px(115));
                                    int minWidth = DisplayUtil.dip2px(10);
                                    width = width < minWidth ? minWidth : width;
                                    layoutParams.width = width;
                                    part2ProgressBar.setLayoutParams(layoutParams);

                                    part2ProgressBar.setVisibility(width != 0 ? View.VISIBLE : View.GONE);
                                    part2ProgressBarDesc.setVisibility(View.VISIBLE);
                                    progressBarBg.setVisibility(View.VISIBLE);

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                // An empty or null progressBar hides the bar, its description and
                                // its background together.
                                part2ProgressBar.setVisibility(View.GONE);
                                part2ProgressBarDesc.setVisibility(View.GONE);
                                progressBarBg.setVisibility(View.GONE);
                            }
                            // This text is rebuilt from the raw progressBar string on every bind,
                            // even when the description view is hidden.
                            part2ProgressBarDesc.setText("已抢" + itemInfo.progressBar + "%");
                            part2Price.setText(itemInfo.getPriceVo());
                        } else {
                            // Banner branch: the same Glide options as the goods image are applied
                            // to bannerPicUrl, and the goods row is hidden.
                            GlideApp
                                    .with(rootView)
                                    .asBitmap()
                                    .load(MakeImageUtil.convertWebp(itemInfo.bannerPicUrl, null))
                                    .transform(
                                            new CenterCrop(),
                                            new GlideRoundTransform(6)
                                    )
                                    .downsample(DownsampleStrategy.DEFAULT)
                                    .placeholder(R.color.place_holder_bg)
                                    .error(R.drawable.default_logo_placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(bannerPic);
                            bannerPic.setVisibility(View.VISIBLE);
                            goodsRowLayout.setVisibility(View.GONE);
                        }
                        goodsClickArea.setTag(itemInfo);
                        TraceCarrier.bindDataPairs(goodsClickArea,itemInfo.getTraceTag());
                    }
                }

            }
        }

        /**
         * Parses component 2 as a CommonItemInfo list through the item's cache. A null list
         * returns early and leaves the slots as they were. Default colors are font_black_444444
         * for titles and red_fa3246 for prices.
         */
        private void bindComponent3(JsonElement jsonElement, EveryDayGrabInfo recyItem1) {
            if (jsonElement != null) {
                TypeToken<ArrayList<CommonItemInfo>> commonItemInfo = new TypeToken<ArrayList<CommonItemInfo>>() {
                };
                List<CommonItemInfo> commonItemInfoList = recyItem1.jsonToListWithCache(jsonElement.toString(), commonItemInfo.getType());
                if (commonItemInfoList == null) {
                    return;
                }
                // At most four entries are bound. Slots beyond the list size are hidden.
                for (int i = 0; i < 4; i++) {
                    // Every part of a slot (picture, title, price and click view) takes the same
                    // visibility, and INVISIBLE keeps the row spacing. For example, a three-item
                    // list fills slots 0 to 2 and blanks slot 3.
                    int visibility = i < commonItemInfoList.size() ? View.VISIBLE : View.INVISIBLE;
                    part3Pics[i].setVisibility(visibility);
                    part3Titles[i].setVisibility(visibility);
                    part3Prices[i].setVisibility(visibility);
                    part3ClickVs[i].setVisibility(visibility);
                    if (visibility != View.VISIBLE) continue;
                    CommonItemInfo itemInfo = commonItemInfoList.get(i);
                    part3Titles[i].setText(itemInfo.titleName);
                    renderTextViewTxtColor(part3Titles[i], itemInfo.fontColor, R.color.font_black_444444);
                    part3Prices[i].setText(itemInfo.subTitle);
                    renderTextViewTxtColor(part3Prices[i], itemInfo.subFontColor, R.color.red_fa3246);
                    GlideApp
                            .with(rootView)
                            .asBitmap()
                            .load(MakeImageUtil.convertWebp(itemInfo.imageUrl, null))
                            .transform(
                                    new CenterCrop(),
                                    new GlideRoundTransform(6)
                            )
                            .downsample(DownsampleStrategy.DEFAULT)
                            .placeholder(R.color.place_holder_bg)
                            .error(R.drawable.default_logo_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(part3Pics[i]);
                    // The click view, not the image, holds the tag and trace data, because it is
                    // the view that carries the shared listener.
                    part3ClickVs[i].setTag(itemInfo);
                    TraceCarrier.bindDataPairs(part3ClickVs[i],itemInfo.getTraceTag());
                }
            }
        }
    }
}
