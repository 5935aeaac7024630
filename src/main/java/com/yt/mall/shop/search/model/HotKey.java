package com.yt.mall.shop.search.model;

/** A hot search word for the micro-shop goods search; isHot marks the highlighted ones. */
public class HotKey {
    private String name;
    private boolean isHot;

    public String getName() {
        return name;
    }

    public boolean getIsHot() {
        return isHot;
    }
}
