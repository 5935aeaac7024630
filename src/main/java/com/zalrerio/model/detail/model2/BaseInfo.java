/*
 * Serializable bean of basic item fields: numeric item and store ids, a name, a type given as a
 * name and value pair, a tab type, an integer SKU type, a shop id and an on-sale flag for the
 * shop. Every accessor only reads or writes its own field.
 */
package com.zalrerio.model.detail.model2;

import com.zalrerio.model.detail.model.NameValue;

import java.io.Serializable;

public class BaseInfo implements Serializable {
    /**
     * Primitive fields default to 0 or false when never set, while object fields default to null.
     */
    private long itemId;
    private long storeId;
    private String name;
    private NameValue itemType;
    private String tabType;
    private int skuType;
    /**
     * shopId is a string while itemId and storeId are longs, so comparing these ids needs a
     * conversion.
     */
    private String shopId;
    private boolean shopOnSale;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NameValue getItemType() {
        return itemType;
    }

    public void setItemType(NameValue itemType) {
        this.itemType = itemType;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public boolean isShopOnSale() {
        return shopOnSale;
    }

    public void setShopOnSale(boolean shopOnSale) {
        this.shopOnSale = shopOnSale;
    }

}
