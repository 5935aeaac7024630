package com.yt.mall.common.recyadapter;

/**
 * One row of a RecyAdapter. The view type is the layout resource id the row inflates.
 */
public class RecyItem {

    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
