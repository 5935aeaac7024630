/*
 * Builds a grid row of four images, where each item is one CommonItemInfo spanning 3 of the 12
 * grid spans. setData parses the floor JSON up front and attaches one shared FourImageRowT,
 * carrying the floor's isShowSep flag, to every item so DividerItemDecoration can ask it for
 * offsets. layout binds each item's fourthImageUrlVo to the image view, attaches trace data and
 * sends clicks to performClick.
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
import com.yt.mall.home.model.FloorInfo;
import com.yt.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 四张图片
 */
public class FourImageRowT extends BaseTemplate implements IDividerDecoration {
    public final int itemLayout = R.layout.template_recy_item_four_image;
    public int isShowSep;//是否带分割线，1带分割线

    public FourImageRowT(int isShowSep) {
        this.isShowSep = isShowSep;
    }

    public static void setData(SimpleGridAdapter.DataBuilder builder, JsonElement jsonElement, FloorInfo floorInfo) {

        if (jsonElement == null)
            return;
        Type itemType = new TypeToken<ArrayList<CommonItemInfo>>() {
        }.getType();
        List<CommonItemInfo> itemInfos = JsonUtil.jsonToBean(jsonElement.toString(), itemType);
        if (itemInfos == null)
            return;
        // floorInfo must not be null here, since its isShowSep is read; one instance serves all
        // items of the floor.
        FourImageRowT fourImageRowT = new FourImageRowT(floorInfo.isShowSep);
        for (CommonItemInfo itemInfo : itemInfos) {
            itemInfo.setDividerDecoration(fourImageRowT);
        }
        builder.addRecyItems(R.layout.template_recy_item_four_image, itemInfos,3);

    }

    public static LayoutRender layout() {
        return builder -> {
            builder.itemlayout(R.layout.template_recy_item_four_image)
                    .from("fourthImageUrlVo").to(R.id.recy_type_four_img)
                    .viewBinder((view, data, textRepresentation) -> {
                        if(data instanceof CommonItemInfo){
                            TraceCarrier.bindDataPairs(view, ((CommonItemInfo) data).getTraceTag());
                        }
                        return false;
                    })
                    .itemOnClickListener((recyAdapter, position, view) -> performClick(recyAdapter,position,builder,view));
            decorateBuilder(builder);
        };
    }


    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        // Only a value of 1 adds gaps: the first column gets 1 pixel on the right, the middle two
        // get 1 on each side, and the last gets 1 on the left. That gives 2 pixels between
        // neighbours and none at the row edges; any other value leaves outRect untouched.
        if(isShowSep==1){//是否带分隔线，1带
            if (spanIndex == 0) {//第一列
                outRect.set(0, 0, 1, 0);
            } else if (spanIndex == 3) {
                outRect.set(1, 0, 1, 0);
            } else if (spanIndex == 6) {
                outRect.set(1, 0, 1, 0);
            } else if (spanIndex == 9) {
                outRect.set(1, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean isDrawVertical() {
        return true;
    }


}
