/*
 * Holds a coupon's condition rule as eight String fields with plain accessors. No value is parsed,
 * split or checked here, so the include and exclude fields may both be set at once.
 */
package com.zalrerio.model.coupon;

import java.io.Serializable;

public class CouponRuleVO implements Serializable {

    private String behindCategory;
    private String brand;
    private String containId;
    /**
     * Null by default, like every field here, and this class does not tell a null apart from an
     * empty string.
     */
    private String notContainId;
    private String style;
    /**
     * This is a String, whereas CouponVO.couponType is an int, so it cannot be passed to
     * CouponEnum.Type.typeOf without conversion.
     */
    private String type;
    private String tips;
    private String notContainCategory;

    public String getBehindCategory() {
        return behindCategory;
    }

    public void setBehindCategory(String behindCategory) {
        this.behindCategory = behindCategory;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getContainId() {
        return containId;
    }

    public void setContainId(String containId) {
        this.containId = containId;
    }

    public String getNotContainId() {
        return notContainId;
    }

    public void setNotContainId(String notContainId) {
        this.notContainId = notContainId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getNotContainCategory() {
        return notContainCategory;
    }

    public void setNotContainCategory(String notContainCategory) {
        this.notContainCategory = notContainCategory;
    }

    @Override
    public String toString() {
        // Uses Object's toString, which prints the class name and hash, not the rule fields.
        return super.toString();
    }
}
