/*
 * Holds one record of a batch profit change as a mutable bean: each private field has a plain
 * getter and setter that store or return the value unchanged, with no validation or conversion.
 * Unlike BatchModifyProfitResult and BatchUpdatedProfitBean, it carries brand ids as a single
 * String, holds both a long createTime and a String createTimeStr, and adds display names for
 * category and brand. Fields typed Object accept any value, so readers must check the runtime type
 * and cast.
 */
package com.yt.mall.shop.batch.entity;

import java.io.Serializable;

/**
 *  批量修改 利润变更日志
 */
public class BatchHistory implements Serializable {

    /**
     * Typed Object here, while the two profit beans in this package use List<Integer>; nothing in
     * this class converts between the two forms.
     */
    private Object itemIds;
    private String description;
    private long editTime;
    private int isBatch;
    private String cateName;
    /**
     * A plain String, kept alongside the separate brandIdList Object field; the two are set
     * independently and this class never keeps them in step.
     */
    private String brandIds;
    private int optionType;
    private Object brandIdList;
    private Object preferenceId;
    private String shopId;
    private int id;
    private Object brand;
    /**
     * Kept apart from createTime; setting one does not update the other.
     */
    private String createTimeStr;
    private String cate;
    private String editor;
    private String brandName;
    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean isDelete;
    private int isKeep;
    private Object itemId;
    private long createTime;
    /**
     * A double, so an unset record reads 0.0 and cannot be told apart from an explicit zero.
     */
    private double setValue;
    private String createUser;

    private int optionSource;
    private int operationItemType;
    private String channelListStr;

    /**
     * Single-line accessors for the last three fields; they store and return values like the rest.
     */
    public String getChannelListStr() { return channelListStr;}

    public void setChannelListStr(String channelListStr) { this.channelListStr = channelListStr; }

    public int getOptionSource() { return optionSource;}

    public void setOptionSource(int optionSource) { this.optionSource = optionSource; }

    public Object getItemIds() {
        return itemIds;
    }

    public void setItemIds(Object itemIds) {
        this.itemIds = itemIds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(String brandIds) {
        this.brandIds = brandIds;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public Object getBrandIdList() {
        return brandIdList;
    }

    public void setBrandIdList(Object brandIdList) {
        this.brandIdList = brandIdList;
    }

    public Object getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(Object preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public Object getBrand() {
        return brand;
    }

    public void setBrand(Object brand) {
        this.brand = brand;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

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

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Boolean getter with the is- prefix, so under JavaBeans naming isIsDelete and setIsDelete
     * form one property called isDelete.
     */
    public boolean isIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsKeep() {
        return isKeep;
    }

    public void setIsKeep(int isKeep) {
        this.isKeep = isKeep;
    }

    public Object getItemId() {
        return itemId;
    }

    public void setItemId(Object itemId) {
        this.itemId = itemId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getOperationItemType() {
        return operationItemType;
    }

    public void setOperationItemType(int operationItemType) {
        this.operationItemType = operationItemType;
    }
}
