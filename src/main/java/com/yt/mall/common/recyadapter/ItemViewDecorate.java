package com.yt.mall.common.recyadapter;

import android.view.View;

/**
 * An item that fills its own item view before RecyAdapter binds it.
 */
public interface ItemViewDecorate {
    void layoutDecorate(View itemView);
}
