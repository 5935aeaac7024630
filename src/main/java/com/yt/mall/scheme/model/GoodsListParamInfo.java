/*
 * Serializable goods-list parameters, held both as top-level fields and in the nested
 * goodsListParams object, whose Param type adds a tags field.
 */
package com.yt.mall.scheme.model;

import java.io.Serializable;

public class GoodsListParamInfo implements Serializable {

    public Param goodsListParams;
    public String itemName;
    public String brandId;
    public String cateIds;
    public String source;

    public class Param{
        public String itemName;
        public String brandId;
        public String cateIds;
        public String source;
        public String tags;

    }
}
