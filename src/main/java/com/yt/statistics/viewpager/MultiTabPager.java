package com.yt.statistics.viewpager;

/**
 * A page that is one tab of the bottom-tab pages. releasePageRecord tells whether its page record
 * is dropped when it is destroyed.
 */
public interface MultiTabPager {
    default boolean releasePageRecord() {
        return true;
    }
}
