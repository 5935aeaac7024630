/*
 * Posted by ShareRecordsAdapter.setDatas with the list size, which is 0 for a null or empty list.
 */
package com.yt.mall.shop.share.modle;

public class EmptyEvent {
    public int count;

    public EmptyEvent() {
    }

    public EmptyEvent(int count) {
        this.count = count;
    }
}
