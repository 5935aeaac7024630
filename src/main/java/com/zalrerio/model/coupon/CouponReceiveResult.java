/*
 * Mutable, serializable bean carrying the outcome of receiving a coupon: ids, counts, a link, two
 * int status codes, several flags and a nested CouponContentInfoVO. Gson reads the JSON key
 * isStart into hasStart via @SerializedName, while the key start fills the separate start field,
 * and other keys match field names. Nothing here validates or links the values, and every field is
 * just stored and returned.
 */
package com.zalrerio.model.coupon;

import com.google.gson.annotations.SerializedName;
import com.zalrerio.model.coupon.component.data.CouponContentInfoVO;

import java.io.Serializable;

public class CouponReceiveResult implements Serializable {
    private long couponId;

    /**
     * 领券张数
     */
    private int receiveCouponCount;

    /**
     * 是否可以继续领券
     */
    @Deprecated
    private boolean canContinueReceive;

    /**
     * 优惠券拥有者id
     */
    private long couponOwnerId;

    /**
     * 优惠券使用链接
     */
    private String linkUrl;

    /**
     * This is a long, unlike the int receiveCouponCount, and this class never compares it with
     * that count or with holdNumber.
     */
    private long couponReceiveTop;

    /**
     * A bare int with no constant set tied to it in this class, and independent of
     * couponOwnerStatus.
     */
    private int status;

    /**
     * 持有数量
     */
    private long holdNumber;

    /**
     * 活动是否开始
     */
    @SerializedName("isStart")
    private boolean hasStart;

    /**
     * 是否已开始
     */
    private boolean start;

    private int couponOwnerStatus;

    /**
     * 即将过期
     */
    private boolean willExpireSoon;

    /**
     * This is null until it is set or filled by deserialization, so callers should check it before
     * reading its members.
     */
    private CouponContentInfoVO couponContentInfo;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getReceiveCouponCount() {
        return receiveCouponCount;
    }

    public void setReceiveCouponCount(int receiveCouponCount) {
        this.receiveCouponCount = receiveCouponCount;
    }

    public long getCouponReceiveTop() {
        return couponReceiveTop;
    }

    public void setCouponReceiveTop(long couponReceiveTop) {
        this.couponReceiveTop = couponReceiveTop;
    }

    public boolean isCanContinueReceive() {
        return canContinueReceive;
    }

    public void setCanContinueReceive(boolean canContinueReceive) {
        this.canContinueReceive = canContinueReceive;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getHoldNumber() {
        return holdNumber;
    }

    public void setHoldNumber(long holdNumber) {
        this.holdNumber = holdNumber;
    }

    /**
     * Returns the value deserialized from the JSON key isStart, not from start; isStart() returns
     * that other one.
     */
    public boolean isHasStart() {
        return hasStart;
    }

    public void setHasStart(boolean hasStart) {
        this.hasStart = hasStart;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public int getCouponOwnerStatus() {
        return couponOwnerStatus;
    }

    public void setCouponOwnerStatus(int couponOwnerStatus) {
        this.couponOwnerStatus = couponOwnerStatus;
    }

    public boolean isWillExpireSoon() {
        return willExpireSoon;
    }

    public void setWillExpireSoon(boolean willExpireSoon) {
        this.willExpireSoon = willExpireSoon;
    }

    public CouponContentInfoVO getCouponContentInfo() {
        return couponContentInfo;
    }

    public void setCouponContentInfo(CouponContentInfoVO couponContentInfo) {
        this.couponContentInfo = couponContentInfo;
    }
}
