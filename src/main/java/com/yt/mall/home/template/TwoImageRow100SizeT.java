/*
 * Lays out a floor as two half-width image tiles. setData parses the floor JSON into
 * CommonItemInfo items and gives them all one shared TwoImageRow100SizeT, carrying the floor's
 * isShowSep flag, as their divider decoration. It adds them at span width 6, two per row. layout
 * maps halfImageUrlVo onto the tile's image view, tags it with trace data and sends clicks to
 * performClick.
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

public class TwoImageRow100SizeT extends BaseTemplate implements IDividerDecoration {
    public int itemLayout = R.layout.template_recy_item_two_image_100;
    public int isShowSep;

    public TwoImageRow100SizeT(int isShowSep) {
        this.isShowSep = isShowSep;
    }

    public static void setData(SimpleGridAdapter.DataBuilder dataBuilder, JsonElement content, FloorInfo floorInfo) {
        if (content == null) {
            return;
        }
        Type listType = new TypeToken<ArrayList<CommonItemInfo>>() {
        }.getType();
        // The decoration is created before parsing; if parsing returns null it is dropped and
        // nothing is added.
        TwoImageRow100SizeT twoImageRowT = new TwoImageRow100SizeT(floorInfo.isShowSep);
        List<CommonItemInfo> infoList = JsonUtil.jsonToBean(content.toString(), listType);
        if (infoList == null) {
            return;
        }
        for (CommonItemInfo info : infoList) {
            info.setDividerDecoration(twoImageRowT);
        }
        dataBuilder.addRecyItems(R.layout.template_recy_item_two_image_100, infoList, 6);
    }

    public static LayoutRender layout() {
        return builder -> {
            builder.itemlayout(R.layout.template_recy_item_two_image_100)
                    .from("halfImageUrlVo")
                    .to(R.id.recy_type_two_img_100)
                    .viewBinder((view, data, representation) -> {
                        if (data instanceof CommonItemInfo) {
                            TraceCarrier.bindDataPairs(view, ((CommonItemInfo) data).getTraceTag());
                        }
                        return false;
                    })
                    .itemOnClickListener((adapter, position, view) -> performClick(adapter,
                            position,
                            builder,
                            view));
            decorateBuilder(builder);
        };
    }

    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        // With isShowSep 1, the left tile at span 0 gets 1 px on its right and the right tile at
        // span 6 gets 1 px on its left. That makes a 2 px gap with no outer margin, and any other
        // value leaves outRect untouched.
        if (isShowSep == 1) {
            if (spanIndex == 0) {
                outRect.set(0, 0, 1, 0);
            } else if (spanIndex == 6) {
                outRect.set(1, 0, 0, 0);
            }
        }

    }

    @Override
    public boolean isDrawVertical() {
        return true;
    }
}
