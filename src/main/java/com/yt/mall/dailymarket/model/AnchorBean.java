/*
 * Bare list item that reports a tab position, which stays -1 until one is assigned.
 */
package com.yt.mall.dailymarket.model;

import com.yt.mall.common.recyadapter.RecyListItem;

public class AnchorBean extends RecyListItem implements IAnchor{

    public int tabPosition = -1;

    @Override
    public int getTabPosition() {
        return tabPosition;
    }
}
