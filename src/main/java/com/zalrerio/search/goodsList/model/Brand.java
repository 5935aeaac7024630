package com.zalrerio.search.goodsList.model;

import java.io.Serializable;

/**
 * Brand entry of a recommendation result, matching the sample above. isSelected is not in the
 * sample and holds selection state.
 */
public class Brand implements Serializable {

    /**
     * brandId : 1
     * brandName : brandName_test
     * brandNo : BrandNo
     * isHide : 1
     * itemCount : 7
     * itemWxdCount : 5
     * itemSaleCount : 2
     * orderNo : 20010
     * tags : tags_test
     * picture : http://www.test.example
     */

    public String brandId;
    public String brandName;
    public String brandNo;
    public int isHide;
    public int itemCount;
    public int itemWxdCount;
    public int itemSaleCount;
    public String orderNo;
    public String tags;
    public String picture;
    public boolean isSelected;
}
