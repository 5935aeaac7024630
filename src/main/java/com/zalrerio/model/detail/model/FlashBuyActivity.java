/*
 * Describes one flash-sale activity: its ids, name, description, an int purchase limit, a
 * logistics template id and the FlashBuyItem sold in it. The remaining time is stored exactly as
 * handed in; nothing here counts it down or records when it was set. Every accessor only reads or
 * replaces one field.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

public class FlashBuyActivity implements Serializable {
    /**
     * A numeric id beside the string activityNo; FlashBuyItem has matching flashBuyActivityId and
     * flashBuyActivityNo fields, but nothing here keeps them in step with these.
     */
    private long id;
    private FlashBuyItem flashBuyItem;   //秒杀的商品信息
    /**
     * Being a fixed long, the value only holds for the moment it was set, and its unit is not
     * fixed by this class.
     */
    private long remainingEndTime;   //秒杀结束时间与当前时间的差值
    private String activityName;
    /**
     * An int limit that defaults to 0 when unset; nothing here checks its range.
     */
    private int buyMultipleLimit;
    private String activityNo;
    private String activityDesc;
    private long logisticsTemplateId;

    public void setFlashBuyItem(FlashBuyItem flashBuyItem) {
        this.flashBuyItem = flashBuyItem;
    }

    public FlashBuyItem getFlashBuyItem() {
        return flashBuyItem;
    }

    public void setRemainingEndTime(long remainingEndTime) {
        this.remainingEndTime = remainingEndTime;
    }

    public long getRemainingEndTime() {
        return remainingEndTime;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setBuyMultipleLimit(int buyMultipleLimit) {
        this.buyMultipleLimit = buyMultipleLimit;
    }

    public int getBuyMultipleLimit() {
        return buyMultipleLimit;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    public String getActivityNo() {
        return activityNo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setLogisticsTemplateId(long logisticsTemplateId) {
        this.logisticsTemplateId = logisticsTemplateId;
    }

    public long getLogisticsTemplateId() {
        return logisticsTemplateId;
    }
}
