package com.yt.mall.common.recyadapter;

import android.graphics.Rect;

/**
 * An item that decides the offsets around itself in a list.
 */
public interface IDividerDecoration {

    boolean isDrawVertical();

    void drawDivider(Rect outRect, int postion);
}
