/*
 * Sets per-item offsets for a 12-span grid by asking each data item: items implementing
 * IDividerDecoration fill outRect through drawDivider with their span index, and all others get no
 * offset. Adapter position p reads data entry p - 1, so position 0 and any position past the data
 * get zero offsets.
 */
package com.yt.mall.home.template;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yt.mall.common.recyadapter.IDividerDecoration;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;

import java.util.List;

//RecyclerView 分隔线
public class DividerItemDecoration extends GridDividerItemDecoration {

    public DividerItemDecoration(Context context, int color,int horizontalSize,int verticalSize) {
        super(context, color,horizontalSize,verticalSize);
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        GridLayoutManager gridLayoutManager = ((GridLayoutManager) parent.getLayoutManager());
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        spanSizeLookup.getSpanSize(itemPosition);
        // The span count is fixed at 12, so an item of span size 3 in the second column reports
        // index 3.
        int spanIndex = spanSizeLookup.getSpanIndex(itemPosition,12);//当前所在列
        int dataPosition = itemPosition - 1;
        SimpleGridAdapter simpleGridAdapter = (SimpleGridAdapter) parent.getAdapter();
        List data = simpleGridAdapter.getDatas();
        if (dataPosition < 0 || dataPosition >= data.size()) {
            outRect.set(0, 0, 0, 0);
        } else {
            RecyGridItem item = (RecyGridItem) data.get(dataPosition);
            if (item instanceof IDividerDecoration) {
                IDividerDecoration iDividerDecoration = (IDividerDecoration) item;
                iDividerDecoration.drawDivider(outRect, spanIndex);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
