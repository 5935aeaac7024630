/*
 * List row model carrying only an item name for binding.
 */
package com.yt.mall.dailymarket;

import com.yt.mall.common.recyadapter.RecyListItem;

public class ItemInfo extends RecyListItem {

    public String itemName;

    public ItemInfo(String itemName) {
        this.itemName = itemName;
    }
}
