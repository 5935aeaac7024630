/*
 * Serializable coupon shown on a store home page. It holds display strings for the amount, type,
 * threshold and rule, the coupon's id, type code, owner id, link, and two separate markers of
 * whether it was received.
 */
package com.zalrerio.shop.model.home;

import java.io.Serializable;

public class StoreHomeCoupon implements Serializable {

    /**
     * Preformatted display text, not a numeric amount.
     */
    private String amountStr;
    private long couponId;
    private int couponType;
    private String couponTypeStr;
    private String feeToCutStr;
    /**
     * This flag and receiveStatus are stored independently; setting one does not change the other.
     */
    private boolean received;
    private String linkUrl;

    //优惠券拥有者id
    private long couponOwnerId;

    //优惠券领取状态
    private int receiveStatus;

    private String couponRuleStr;


    public String getCouponRuleStr() {
        return couponRuleStr;
    }

    public void setCouponRuleStr(String couponRuleStr) {
        this.couponRuleStr = couponRuleStr;
    }

    public long getCouponOwnerId() {
        return couponOwnerId;
    }

    public void setCouponOwnerId(long couponOwnerId) {
        this.couponOwnerId = couponOwnerId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponTypeStr() {
        return couponTypeStr;
    }

    public void setCouponTypeStr(String couponTypeStr) {
        this.couponTypeStr = couponTypeStr;
    }

    public String getFeeToCutStr() {
        return feeToCutStr;
    }

    public void setFeeToCutStr(String feeToCutStr) {
        this.feeToCutStr = feeToCutStr;
    }

    /**
     * Reads only the boolean flag, not receiveStatus.
     */
    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
