/*
 * Adds full-width separator images: each parsed CommonItemInfo becomes its own item spanning all
 * 12 grid spans, with voImageSeparatorUrl shown in the separator image view. Each item's view gets
 * its trace data, and a tap follows the item's link through performClick, so tapping a separator
 * with an empty linkUrl does nothing.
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
 * 分割图
 */
public class ImageSeparatorT extends BaseTemplate {

    public int itemLayout  = R.layout.template_recy_item_image_separator;
    public static void setData(SimpleGridAdapter.DataBuilder builder, JsonElement jsonElement){
        if(jsonElement==null)
            return;
        Type itemType = new TypeToken<ArrayList<CommonItemInfo>>() {
        }.getType();
        List<CommonItemInfo> itemInfos = JsonUtil.jsonToBean(jsonElement.toString(), itemType);
        // A null parse result, such as for input that is not a list, adds no rows.
        if(itemInfos==null){
            return;
        }
        builder.addRecyItems(R.layout.template_recy_item_image_separator, itemInfos,12);

    }



    public static LayoutRender layout(){
        return (builder)-> builder.itemlayout(R.layout.template_recy_item_image_separator)
                .from("voImageSeparatorUrl").to(R.id.template_image_separator)
                .viewBinder((view, data, textRepresentation) -> {
                    if(data instanceof CommonItemInfo){
                        TraceCarrier.bindDataPairs(view, ((CommonItemInfo) data).getTraceTag());
                    }
                    return false;
                })
                .itemOnClickListener((recyAdapter, position, view) -> performClick(recyAdapter,position,builder,view));

    }
}
