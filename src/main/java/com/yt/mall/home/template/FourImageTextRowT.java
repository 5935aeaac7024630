/*
 * Lays out image-and-title tiles in a grid. setData parses the floor JSON into CommonItemInfo
 * items and adds each with a span of 3. layout maps fourthImageUrlVo to the picture and itemName
 * to the title, attaches trace data and sends clicks to performClick. Unlike FourImageRowT, items
 * get no divider decoration here, and decorateBuilder is not applied.
 */
package com.yt.mall.home.template;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.home.R;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 四张图片带文字
 */
public class FourImageTextRowT extends BaseTemplate{

    public int itemLayout  = R.layout.template_recy_item_four_image_text;

    public static void setData(SimpleGridAdapter.DataBuilder builder, JsonElement jsonElement){
        if(jsonElement==null)
            return;
        Type itemType = new TypeToken<ArrayList<CommonItemInfo>>() {
        }.getType();
        List<CommonItemInfo> itemInfos = JsonUtil.jsonToBean(jsonElement.toString(), itemType);
        // A payload that does not parse to a list adds no items.
        if(itemInfos==null){
            return;
        }
        builder.addRecyItems(R.layout.template_recy_item_four_image_text, itemInfos,3);

    }




    public static LayoutRender layout(){
        return (builder)-> builder.itemlayout(R.layout.template_recy_item_four_image_text)
                .from("fourthImageUrlVo","itemName").to(R.id.template_item_pic,R.id.template_item_name)
                .viewBinder((view, data, textRepresentation) -> {
                    if(data instanceof CommonItemInfo){
                        TraceCarrier.bindDataPairs(view, ((CommonItemInfo) data).getTraceTag());
                    }
                    return false;
                })
                .itemOnClickListener((recyAdapter, position, view) -> performClick(recyAdapter,position,builder,view));

    }
}
