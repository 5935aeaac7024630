/*
 * Renders one row of up to five image-and-title entries. setData stores the raw JSON of the whole
 * floor in a single item, and parsing waits until ViewHolder.bindView, which goes through the
 * item's cached JSON-to-list conversion. The holder looks up its five slots once and gives each
 * slot a click listener. That listener reads the CommonItemInfo stored in the slot's tag during
 * binding and hands it to BaseTemplate.performClick. The first entry also supplies the background
 * image for the whole row.
 */
package com.yt.mall.home.template;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.image.imageloader.GlideApp;
import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.common.recyadapter.IDividerDecoration;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.RecyItem;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.common.recyadapter.VHolder;
import com.yt.mall.home.R;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.mall.home.model.FloorInfo;
import com.yt.mall.home.model.RecyItemData;
import com.yt.utils.image.MakeImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 五张图片
 */
public class FiveImageTextRowT extends BaseTemplate implements IDividerDecoration {


    public int itemLayout = R.layout.template_recy_item_five_image_text;

    public static void setData(SimpleGridAdapter.DataBuilder builder, JsonElement jsonElement, FloorInfo floorInfo) {
        if (jsonElement == null) return;
        RecyItemData itemData = new RecyItemData();
        itemData.value = jsonElement.toString();
        // Each row gets its own FiveImageTextRowT, whose drawDivider shifts the row up by 2
        // pixels.
        itemData.setDividerDecoration(new FiveImageTextRowT());

        // The 12 passed here matches the 12 spans DividerItemDecoration counts with, so the row
        // takes one whole grid line.
        builder.addRecyItem(R.layout.template_recy_item_five_image_text, itemData, 12);
    }

    public static LayoutRender layout() {
        return builder -> builder.itemlayout(R.layout.template_recy_item_five_image_text).viewHolder(ViewHolder.class);
    }

    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        // A top offset of -2 pulls the row 2 pixels up over the item above it; the other sides
        // stay zero.
        outRect.set(0, -2, 0, 0);
    }

    @Override
    public boolean isDrawVertical() {
        return true;
    }

    public static class ViewHolder extends VHolder {

        /**
         * The three arrays run in parallel: slot i uses images[i], titles[i] and itemLys[i],
         * filled in the order of the layout's views 1 to 5.
         */
        public ImageView[] images = new ImageView[5];

        View rootView;

        public TextView[] titles = new TextView[5];
        public LinearLayout[] itemLys = new LinearLayout[5];

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            images[0] = itemView.findViewById(R.id.template_item_pic_1);
            images[1] = itemView.findViewById(R.id.template_item_pic_2);
            images[2] = itemView.findViewById(R.id.template_item_pic_3);
            images[3] = itemView.findViewById(R.id.template_item_pic_4);
            images[4] = itemView.findViewById(R.id.template_item_pic_5);

            titles[0] = itemView.findViewById(R.id.template_item_name_1);
            titles[1] = itemView.findViewById(R.id.template_item_name_2);
            titles[2] = itemView.findViewById(R.id.template_item_name_3);
            titles[3] = itemView.findViewById(R.id.template_item_name_4);
            titles[4] = itemView.findViewById(R.id.template_item_name_5);

            itemLys[0] = itemView.findViewById(R.id.five_item1);
            itemLys[1] = itemView.findViewById(R.id.five_item2);
            itemLys[2] = itemView.findViewById(R.id.five_item3);
            itemLys[3] = itemView.findViewById(R.id.five_item4);
            itemLys[4] = itemView.findViewById(R.id.five_item5);

            // Listeners are attached once per holder. Rebinding only swaps the tag, so a listener
            // acts on whatever entry was last bound to its slot.
            for (final LinearLayout itemLy : itemLys) {
                itemLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginAgent.onClick(v);
                        CommonItemInfo item = (CommonItemInfo) v.getTag();
                        BaseTemplate.performClick(v.getContext(), item, v);
                    }
                });
            }

        }


        @Override
        public void bindView(RecyItem item) {
            RecyItemData recyItemData = (RecyItemData) item;
            String str_value = recyItemData.value;
            if (!TextUtils.isEmpty(str_value)) {// 解析
                // Nothing is bound when the stored value is empty or does not parse to a list, so
                // the holder keeps what it showed before.
                List<CommonItemInfo> itemInfos = recyItemData.jsonToListWithCache(str_value, new TypeToken<ArrayList<CommonItemInfo>>(){}.getType());
                if (itemInfos != null) {
                    bindView(itemInfos);
                }
            }
        }

        public void bindView(List<CommonItemInfo> itemInfos) {
            // At most five entries are shown and extra entries are dropped. When there are fewer
            // than five, the remaining slots are hidden.
            for (int i = 0; i < 5; i++) {
                if (i >= itemInfos.size()) {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the shown
                    // entries stay where they would be in a full row.
                    itemLys[i].setVisibility(View.INVISIBLE);
                    continue;
                }
                itemLys[i].setVisibility(View.VISIBLE);
                ImageLoader.load(images[i], MakeImageUtil.convertWebp(itemInfos.get(i).imageUrl,null));
                titles[i].setText(itemInfos.get(i).titleName);
                // A colour that parseTxtColor cannot read leaves the title colour unchanged.
                Integer fontColor = parseTxtColor(itemInfos.get(i).getFontColor());
                if(fontColor != null) {
                    titles[i].setTextColor(fontColor);
                }
                // The tag set here is what the slot's click listener reads.
                itemLys[i].setTag(itemInfos.get(i));

                // Codeless traceTag
                if(itemInfos.get(i)!=null) {
                    TraceCarrier.bindDataPairs(itemLys[i], itemInfos.get(i).getTraceTag());
                }
            }
            if (itemInfos.size() > 0) {
                // Only the first entry's backgroundImage is used, and it covers the whole row.
                if (!TextUtils.isEmpty(itemInfos.get(0).backgroundImage)) {
                    GlideApp.with(rootView.getContext()).load(MakeImageUtil.convertWebp(itemInfos.get(0).backgroundImage,null)).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (rootView != null) {
                                // The drawable arrives asynchronously, so the background changes
                                // only once Glide delivers it.
                                rootView.setBackground(resource);
                            }
                        }
                    });
                }else{
                    if (rootView != null) {
                        // Clearing the background stops a recycled holder from keeping the
                        // previous row's image when the new first entry has none.
                        rootView.setBackground(null);
                    }
                }

            }
        }
    }


}
