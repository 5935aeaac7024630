/*
 * Data holder for one brand: its name and ids, a RedPill, an anchor position and a series list.
 */
package com.yt.mall.dailymarket.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.util.List;

public class BrandBean  {

    public String id;
    public String brandName;
    public Integer quotationId;
    public RedPill redPill;
    public int anchorPosition;
    public List<Series> seriesList;
    public Integer type; //1品牌锚点 2系列锚点
}
