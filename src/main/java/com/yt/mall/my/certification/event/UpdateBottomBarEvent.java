/*
 * Event object carrying a data count, set by its constructor or left at zero.
 */
package com.yt.mall.my.certification.event;

public class UpdateBottomBarEvent {
    public int dataSize;

    public UpdateBottomBarEvent() {}

    public UpdateBottomBarEvent(int dataSize) {
        this.dataSize = dataSize;
    }
}
