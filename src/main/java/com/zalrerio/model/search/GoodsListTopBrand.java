/*
 * Carries one brand banner for a goods list: brand image and link, activity name and image, coupon
 * text, a RedPill and tracking fields.
 */
package com.zalrerio.model.search;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

public class GoodsListTopBrand implements Serializable {
  public long brandId;
  public String brandImage;
  public String url;
  public String activityName;
  public String activityImage;
  public String couponStr;
  public RedPill redPill;
  public String redpillPoint;
  public String dataType;
  public String extendFields;
}
