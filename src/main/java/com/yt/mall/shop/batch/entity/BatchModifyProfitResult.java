/*
 * Carries the result of a batch profit change as a mutable bean whose getters and setters store
 * and return each field as given. It has the same field names and types as BatchUpdatedProfitBean
 * except cate, which is a String here. itemIds and brandIds are lists of Integer, while editTime,
 * createTime, id and isDelete are Object, so they may be null or hold any type.
 */
package com.yt.mall.shop.batch.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 批量修改商品利润， 返回的类型
 */
public class BatchModifyProfitResult implements Serializable {

    /**
     * getItemIds returns this same list, not a copy, so changes made by a caller show up in this
     * object.
     */
    private List<Integer> itemIds;
    private String description;
    private int isKeep;
    /**
     * Object rather than long, so an unset value is null, unlike the long timestamps in
     * BatchHistory.
     */
    private Object editTime;
    private int isBatch;
    private int optionType;
    private Object itemId;
    private Object createTime;
    private Object preferenceId;
    /**
     * Primitive double, so it reads 0.0 when unset.
     */
    private double setValue;
    private String createUser;
    private String shopId;
    private Object id;
    /**
     * Object, unlike the boolean in BatchHistory, so it may be null or hold a non-boolean value.
     */
    private Object isDelete;

    private int optionSource;
    private int operationItemType;
    private String cate;
    private String editor;
    /**
     * Shared in the same way as itemIds: setBrandIds keeps the caller's list reference.
     */
    private List<Integer> brandIds;

    // 品牌
    private Object brand;


    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    /**
     * Compact accessors with the same plain store-and-return behaviour as the others.
     */
    public int getOptionSource() { return optionSource;  }

    public void setOptionSource(int optionSource) { this.optionSource = optionSource; }

    public Object getIsDelete() { return isDelete;  }

    public void setIsDelete(Object isDelete) { this.isDelete = isDelete; }

    public List<Integer> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<Integer> itemIds ) {
        this.itemIds = itemIds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsKeep() {
        return isKeep;
    }

    public void setIsKeep(int isKeep) {
        this.isKeep = isKeep;
    }

    public Object getEditTime() {
        return editTime;
    }

    public void setEditTime(Object editTime) {
        this.editTime = editTime;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public Object getItemId() {
        return itemId;
    }

    public void setItemId(Object itemId) {
        this.itemId = itemId;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(Object preferenceId) {
        this.preferenceId = preferenceId;
    }

    public double getSetValue() {
        return setValue;
    }

    public void setSetValue(double setValue) {
        this.setValue = setValue;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public int getOperationItemType() {
        return operationItemType;
    }

    public void setOperationItemType(int operationItemType) {
        this.operationItemType = operationItemType;
    }

    public Object getBrand() {
        return brand;
    }

    public void setBrand(Object brand) {
        this.brand = brand;
    }

    public List<Integer> getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(List<Integer> brandIds) {
        this.brandIds = brandIds;
    }
}
