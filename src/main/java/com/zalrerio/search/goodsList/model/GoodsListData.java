/*
 * Holds one page of goods-list results: paging numbers, items as raw key-value maps, top brands,
 * filter attributes, flash-buy counts and tips. The flash-buy counts are Integer, so they can be
 * null.
 */
package com.zalrerio.search.goodsList.model;

import com.zalrerio.model.search.GoodsListTopBrand;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsListData implements Serializable {

    public int totalPage;
    public int pageNo;
    public int pageSize;
    public List<Map<String,Object>> itemList;
    public List<GoodsListTopBrand> topItemList;
    public List<AttributeItem> attributeList;
    public Integer  flashBuyTotalCount;
    public Integer  flashBuyPageNo;
    public List<String> tipsList;

}
