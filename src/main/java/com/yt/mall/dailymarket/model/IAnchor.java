/*
 * Implemented by list items that report which tab they belong to.
 */
package com.yt.mall.dailymarket.model;

public interface IAnchor {

    int getTabPosition();
}
