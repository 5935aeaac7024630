/*
 * Holds a search result's cursor and item position strings, its goods items and a RedPill.
 */
package com.yt.mall.recommend.realtime.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;
import java.util.List;

public class SearchResultData implements Serializable {
    public String cursor;
    public String itemPosition;
    public List<GoodsItemModel> itemList;
    public RedPill redPill;
}
