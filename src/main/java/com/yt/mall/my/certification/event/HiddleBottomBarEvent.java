/*
 * Event object carrying a data count, set by its constructor or left at zero.
 */
package com.yt.mall.my.certification.event;

public class HiddleBottomBarEvent {

    public int dataSize;

    public HiddleBottomBarEvent() {}

    public HiddleBottomBarEvent(int dataSize) {
        this.dataSize = dataSize;
    }
}
