/*
 * Lays out a floor as a row of three image tiles. setData parses the floor JSON into
 * CommonItemInfo items and attaches one shared ThreeImageRowT, carrying the floor's isShowSep
 * flag, as each item's divider decoration. It adds them with span width 4, so three tiles start at
 * span indices 0, 4 and 8. layout maps thirdImageUrlVo onto the tile's image view, tags it with
 * trace data and routes clicks to performClick.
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

public class ThreeImageRowT extends BaseTemplate implements IDividerDecoration {

    public final int itemLayout = R.layout.template_recy_item_three_image;
    public int isShowSep;

    public ThreeImageRowT(int isShowSep) {
        this.isShowSep = isShowSep;
    }

    public static void setData(SimpleGridAdapter.DataBuilder dataBuilder, JsonElement content, FloorInfo floorInfo) {
        if (content == null) {
            return;
        }
        Type listType = new TypeToken<ArrayList<CommonItemInfo>>() {
        }.getType();
        List<CommonItemInfo> infoList = JsonUtil.jsonToBean(content.toString(), listType);
        if (infoList == null) {
            return;
        }
        // One decoration instance is shared by every item of this floor, so all of them see the
        // same isShowSep.
        ThreeImageRowT threeImageRowT = new ThreeImageRowT(floorInfo.isShowSep);
        for (CommonItemInfo info : infoList) {
            info.setDividerDecoration(threeImageRowT);
        }
        dataBuilder.addRecyItems(R.layout.template_recy_item_three_image, infoList, 4);
    }

    public static LayoutRender layout() {
        return builder -> {
            builder.itemlayout(R.layout.template_recy_item_three_image)
                    .from("thirdImageUrlVo")
                    .to(R.id.recy_type_three_img)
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
        // Separators are 1 px insets only when isShowSep is 1; otherwise outRect is left as passed
        // in. Span indices 0, 4 and 8 are the left, middle and right tiles, so the outer edges get
        // nothing and each inner gap gets 1 + 1 = 2 px.
        if (isShowSep == 1) {
            if (spanIndex == 0) {
                outRect.set(0, 0, 1, 0);
            } else if (spanIndex == 4) {
                outRect.set(1, 0, 1, 0);
            } else if (spanIndex == 8) {
                outRect.set(1, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean isDrawVertical() {
        return true;
    }
}
