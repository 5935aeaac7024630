/*
 * Grid item that RecyAdapter binds as a row sized to height and filled with color.
 */
package com.yt.mall.common.recyadapter;

import android.graphics.Rect;

import java.io.Serializable;

public class RowDivider extends RecyGridItem implements IDividerDecoration, Serializable {

    public RowDivider(){
    }
    private IDividerDecoration mDividerDecoration;
    public void setDividerDecoration(IDividerDecoration dividerDecoration) {
        mDividerDecoration = dividerDecoration;
    }

    /**
     * height is in pixels, since RecyAdapter copies it into the row's layout params.
     */
    public RowDivider(int itemHeight, int color) {
        height=itemHeight;
        this.color=color;
    }

    public int height;
    public int color;

    @Override
    public boolean isDrawVertical() {
        return true;
    }

    /**
     * Delegates to the decoration set through setDividerDecoration; without one, outRect is zeroed
     * so the row gets no offsets.
     */
    @Override
    public void drawDivider(Rect outRect, int postion) {
        if (mDividerDecoration!=null){
            mDividerDecoration.drawDivider(outRect,postion);
        }else {
            outRect.set(0, 0, 0, 0);
        }
    }


}
