/*
 * Holds one page of material goods as typed GoodsItem entries with paging numbers.
 */
package com.zalrerio.search.goodsList.model;

import java.io.Serializable;
import java.util.List;

public class MaterialGoodsListData implements Serializable {
    public int totalPage;
    public int pageNo;
    public int pageSize;
    public List<GoodsItem> itemList;
}
