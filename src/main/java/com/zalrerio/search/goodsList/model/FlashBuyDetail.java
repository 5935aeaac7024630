/*
 * Describes one flash-buy activity, with its timing, status, area, picture, item list, paging
 * counts and buying limits, and serves as a goods-list entry through IGoodsItem.
 */
package com.zalrerio.search.goodsList.model;

import java.io.Serializable;
import java.util.List;

public class FlashBuyDetail implements Serializable, com.zalrerio.model.search.IGoodsItem {
    public int id;
    public long actStartTime;
    public long actEndTime;
    /**
     * 倒计时
     */
    public long surplusEndTime;
    public String surplusStartTime;
    public String activityName;
    public String activityNo;
    public int status;
    /**
     * 闪购活动送达区域偏好
     */
    public String activityArea;
    /**
     * 闪购活动描述
     */
    public String activityDesc;

    public String activityPicture;
    /**
     * 闪购单品列表
     */
    public List<com.zalrerio.model.flashbuy.FlashBuyItem> flashBuyActivityItemVOList;

    public int count; // 总商品数
    public int totalItemCount;
    public int totalItemPage;

    // 活动标签
    public String dataType;

    public int buyLimitType; // 1-件数
    public String buyTimesLimit; // 闪购活动单次限购数量
    /**
     * 闪购活动自定义限制标签
     */
    public int limitTop;
    public int limitBottom;

    public boolean isGrabTheEnd; // 是否已经抢光
    public int logisticsTemplateId;
    public int buyMultipleLimit;
    public double moneyLimitBottom;

    /**
     * Limit type 1 gives an empty label; any other type shows the minimum money amount, and
     * because that amount is a double, 50 prints as "50.0元起购".
     */
    public String getLimitDesc() {
        if (buyLimitType == 1) {
            return "";
        } else {
            return moneyLimitBottom + "元起购";
        }
    }
}
