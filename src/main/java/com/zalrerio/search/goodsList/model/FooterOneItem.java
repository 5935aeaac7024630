/*
 * A goods-list entry that holds only a tip text set at construction.
 */
package com.zalrerio.search.goodsList.model;

public class FooterOneItem implements com.zalrerio.model.search.IGoodsItem {
    public FooterOneItem(String tip) {
        this.tip = tip;
    }

    public String tip;

}
