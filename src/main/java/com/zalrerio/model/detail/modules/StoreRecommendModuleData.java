/*
 * Detail module for a store's recommended items, holding the item list, a button label and a red
 * pill. Each field is stored and returned as given, with no copying or checks, so the list may be
 * null or empty.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.model.detail.model2.StoreRecommendItem;

import java.util.List;

public class StoreRecommendModuleData implements DetailModuleData {
    private String buttonText;
    private List<StoreRecommendItem> itemList;
    private RedPill redPill;

    public List<StoreRecommendItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<StoreRecommendItem> itemList) {
        this.itemList = itemList;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

}
