/*
 * Serializable value object holding a store image's type, biz id, schema and image URLs and a
 * RedPill. The static generate factory is the usual way to build one, because imageUrl has no
 * public setter.
 */
package com.zalrerio.shop.template.vo;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

public class StoreImageVO implements Serializable {

    private String bizId;
    private String schemaUrl;
    private String imageUrl;
    private int type;

    private RedPill redPill;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Private, so code outside this class can set imageUrl only through generate.
     */
    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    /**
     * Creates an instance and copies all five arguments into it unchanged, so nulls stay null.
     */
    public static StoreImageVO
    generate(int type, String bizId, String schemaUrl, String imageUrl, RedPill redPill) {
        StoreImageVO rs = new StoreImageVO();
        rs.setType(type);
        rs.setBizId(bizId);
        rs.setSchemaUrl(schemaUrl);
        rs.setImageUrl(imageUrl);
        rs.setRedPill(redPill);
        return rs;
    }

    /**
     * Gives the default class-name-and-hash text, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
