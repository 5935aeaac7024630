/*
 * Immutable carrier of one int position, set in the constructor and read through getPosition.
 */
package com.yt.mall.my.photochargeoff.adapter;

public class PicEvent {
    private int postion;

    public PicEvent(int postion) {
        this.postion = postion;
    }

    public int getPosition() {
        return postion;
    }
}
