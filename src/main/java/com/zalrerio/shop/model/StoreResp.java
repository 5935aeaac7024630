/*
 * Serializable response pairing the store's base info with its decoration menus and a DIY-display
 * flag.
 */
package com.zalrerio.shop.model;

import java.io.Serializable;
import java.util.List;

public class StoreResp implements Serializable {


    private StoreBaseInfo storeBaseInfo;
    private List<DecorationMenu> menus;



    //是否展示diy样式
    private Boolean isDiy;

    public StoreBaseInfo getStoreBaseInfo() {
        return storeBaseInfo;
    }

    public void setStoreBaseInfo(StoreBaseInfo storeBaseInfo) {
        this.storeBaseInfo = storeBaseInfo;
    }

    public List<DecorationMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<DecorationMenu> menus) {
        this.menus = menus;
    }

    public Boolean getDiy() {
        return isDiy;
    }

    public void setDiy(Boolean diy) {
        isDiy = diy;
    }
}
