package com.yt.mall.common.recyadapter;

/**
 * Row of a SimpleGridAdapter; spanSize is the number of grid columns it takes.
 */
public class RecyGridItem extends RecyItem {

    private int spanSize = 1;

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
