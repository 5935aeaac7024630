/*
 * A DetailModuleData implementation with a tag text, a color, a text, a price and a list of coupon
 * ids. The price is a string, not a number, so any arithmetic needs parsing first.
 */
package com.zalrerio.model.detail.modules;

import java.util.List;

public class CouponModuleData implements DetailModuleData {
    private String tagText;
    private String color;
    private String text;
    private String price;
    /**
     * The ids are strings, and the getter returns the stored list itself, which is null until set.
     */
    private List<String> couponIds;

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getCouponIds() {
        return couponIds;
    }

    public void setCouponIds(List<String> couponIds) {
        this.couponIds = couponIds;
    }

}
