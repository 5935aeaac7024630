/*
 * Builds the same two-tile row as the 100-size variant but with the 120 layout and image view.
 * setData parses the floor JSON into CommonItemInfo items, attaches one shared TwoImageRow120SizeT
 * with the floor's isShowSep flag as their divider decoration, and adds them at span width 6.
 * layout tags each tile for tracing, maps halfImageUrlVo onto it and routes clicks to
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

public class TwoImageRow120SizeT extends BaseTemplate implements IDividerDecoration {
    public final int itemLayout = R.layout.template_recy_item_two_image_120;

    public int isShowSep;

    public TwoImageRow120SizeT(int isShowSep) {
        this.isShowSep = isShowSep;
    }

    public static void setData(SimpleGridAdapter.DataBuilder dataBuilder, JsonElement content, FloorInfo floorInfo) {
        if (content == null) {
            return;
        }
        Type listType = new TypeToken<ArrayList<CommonItemInfo>>() {
        }.getType();
        // Parsing happens before the decoration is built, so a null list returns early without
        // creating it.
        List<CommonItemInfo> infoList = JsonUtil.jsonToBean(content.toString(), listType);
        if (infoList == null) {
            return;
        }
        TwoImageRow120SizeT twoImageRowT = new TwoImageRow120SizeT(floorInfo.isShowSep);
        for (CommonItemInfo info : infoList) {
            info.setDividerDecoration(twoImageRowT);
        }

        dataBuilder.addRecyItems(R.layout.template_recy_item_two_image_120, infoList, 6);
    }

    public static LayoutRender layout() {
        return builder -> {
            builder.itemlayout(R.layout.template_recy_item_two_image_120)
                    .from("halfImageUrlVo")
                    .to(R.id.recy_type_two_img_120)
                    .viewBinder((view, data, representation) -> {
                        if (data instanceof CommonItemInfo) {
                            TraceCarrier.bindDataPairs(view, ((CommonItemInfo) data).getTraceTag());
                        }
                        return false;
                    })
                    .itemOnClickListener((adapter, position, view) -> performClick(adapter, position, builder, view));
            decorateBuilder(builder);
        };

    }

    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        // With isShowSep 1, span 0 (the left tile) gets a 1 px right inset and span 6 (the right
        // tile) a 1 px left inset. That gives a 2 px gap and no outer margin, and other values
        // leave outRect as passed in.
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
