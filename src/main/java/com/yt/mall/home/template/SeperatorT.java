/*
 * Turns a floor component into a full-width divider row. setData picks the divider's pixel height
 * and color and queues it into the grid data builder, while layout registers no bindings. As a
 * divider decoration it adds no offsets around itself.
 */
package com.yt.mall.home.template;

import android.graphics.Rect;

import com.yt.mall.common.recyadapter.IDividerDecoration;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.RowDivider;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.home.R;
import com.yt.mall.home.model.FloorInfo;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

public class SeperatorT extends BaseTemplate implements IDividerDecoration {

    public String tmpId = "Seperator";
    public int itemLayout = R.layout.template_recy_item_row_divider;
    public int height = 1;

    public static void setData(SimpleGridAdapter.DataBuilder builder, FloorInfo.Component content) {
        if (content == null) {
            return;
        }
        RowDivider rowDivider = new RowDivider();
        // A height that converts to under one pixel, such as 0 dp, becomes a 2 px gray line. Any
        // taller height is filled with the content background color.
        rowDivider.height = DisplayUtil.dip2px((float) content.height);
        if (rowDivider.height < 1) {
            rowDivider.height = 2;
            rowDivider.color = (ResourceUtil.getColor(R.color.gray_divider));
        } else {
            rowDivider.color = (ResourceUtil.getColor(R.color.content_bg));
        }
        builder.addRecyItem(R.layout.template_recy_item_row_divider, rowDivider, 12);
    }

    public static LayoutRender layout() {
        return builder -> {
        };
    }

    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public boolean isDrawVertical() {
        return true;
    }

}
