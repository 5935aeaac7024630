/*
 * Holds a coupon label for an item card: an int background type and its text.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

/**
 * 商品卡片 优惠券数据
 */
public class CouponText implements Serializable {
    /**
     * An int, so an unset background type reads 0.
     */
    private int bgType;
    private String text;

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
