/*
 * Adds one image per grid row for each parsed CommonItemInfo, spanning all 12 grid spans and
 * showing fullyImageUrlVo in recy_type_imagegrid_img. layout attaches trace data, sends taps to
 * performClick and calls decorateBuilder last. setData attaches no divider decoration to the items
 * it adds, so drawDivider applies only to items that carry this class as their decoration.
 */
package com.yt.mall.home.template;

import android.graphics.Rect;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.common.recyadapter.IDividerDecoration;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.home.R;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 整行一张图片
 */
public class OneImageRowT extends BaseTemplate implements IDividerDecoration{
    public int itemLayout  = R.layout.template_recy_item_one_image;
    public static void setData(SimpleGridAdapter.DataBuilder builder, JsonElement jsonElement){

        if(jsonElement==null)
            return;
        Type itemType = new TypeToken<ArrayList<CommonItemInfo>>() {
        }.getType();
        List<CommonItemInfo> itemInfos = JsonUtil.jsonToBean(jsonElement.toString(), itemType);
        // Input that does not parse to a list of items adds nothing, and the builder is left
        // unchanged.
        if(itemInfos==null){
            return;
        }
        builder.addRecyItems(R.layout.template_recy_item_one_image, itemInfos,12);

    }

    public static LayoutRender layout(){
        return (builder)->{
            builder.itemlayout(R.layout.template_recy_item_one_image)
                    .from("fullyImageUrlVo").to(R.id.recy_type_imagegrid_img)
                    .viewBinder((view, data, textRepresentation) -> {
                        if(data instanceof CommonItemInfo){
                            TraceCarrier.bindDataPairs(view, ((CommonItemInfo) data).getTraceTag());
                        }
                        return false;
                    })
                    .itemOnClickListener((recyAdapter, position, view) -> performClick(recyAdapter,position,builder,view));
            decorateBuilder(builder);};
    }

    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        // A top offset of -2 draws the row 2 pixels up over the item above it; the sides and
        // bottom stay zero.
        outRect.set(0, -2, 0, 0);
    }

    @Override
    public boolean isDrawVertical() {
        return true;
    }
}
