/*
 * Immutable event carrying the id of the item whose price was changed.
 */
package com.yt.mall.events;

/**
 * 修改价格成功的通知事件
 */
public class ChangePriceSuccessEvent {

    private final String itemId;

    public ChangePriceSuccessEvent(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
