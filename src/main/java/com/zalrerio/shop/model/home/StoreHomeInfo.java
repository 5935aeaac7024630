/*
 * Serializable payload for a store home page. It bundles the store's base info and two item lists,
 * one from decoration and one automatic. It also holds coupons, decoration blocks and menus, a
 * configured item-module title, a DIY-display flag, one or several flash-sale activities, and
 * promotion base info. Every field is exposed through a plain getter and setter with no logic.
 */
package com.zalrerio.shop.model.home;

import com.zalrerio.model.search.SearchItemGridVO;
import com.zalrerio.shop.model.Decoration;
import com.zalrerio.shop.model.DecorationMenu;
import com.zalrerio.shop.model.StoreBaseInfo;
import com.yt.mall.model.JuProductListResp;

import java.io.Serializable;
import java.util.List;

public class StoreHomeInfo implements Serializable {

    private StoreBaseInfo storeBaseInfo;
    private List<SearchItemGridVO> decorationItemList;//装修响应的商品列表
    private List<SearchItemGridVO> itemList;//自动响应的商品列表
    /**
     * Each entry is a StoreHomeCoupon carrying its own received state.
     */
    private List<StoreHomeCoupon> coupons;
    private List<Decoration> decorations;
    private List<DecorationMenu> menus;

    //商品模块标题（配置）
    private String itemTitle;

    //是否展示diy样式
    private Boolean isDiy;

    //限时抢购信息
    private JuProductListResp.ActivityItem flashBuyInfo;
    //限时抢购信息列表
    private List<JuProductListResp.ActivityItem> flashBuyInfos;

    /**
     * No getter or setter here derives this from the other fields; it is only stored.
     */
    private PromotionBaseInfo promotionBaseInfo;


    public JuProductListResp.ActivityItem getFlashBuyInfo() {
        return flashBuyInfo;
    }

    public void setFlashBuyInfo(JuProductListResp.ActivityItem flashBuyInfo) {
        this.flashBuyInfo = flashBuyInfo;
    }

    public List<JuProductListResp.ActivityItem> getFlashBuyInfos() {
        return flashBuyInfos;
    }

    public void setFlashBuyInfos(List<JuProductListResp.ActivityItem> flashBuyInfos) {
        this.flashBuyInfos = flashBuyInfos;
    }

    public StoreBaseInfo getStoreBaseInfo() {
        return storeBaseInfo;
    }

    public void setStoreBaseInfo(StoreBaseInfo storeBaseInfo) {
        this.storeBaseInfo = storeBaseInfo;
    }


    public List<SearchItemGridVO> getItemList() {
        return itemList;
    }

    public void setItemList(List<SearchItemGridVO> itemList) {
        this.itemList = itemList;
    }

    public List<StoreHomeCoupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<StoreHomeCoupon> coupons) {
        this.coupons = coupons;
    }

    public List<SearchItemGridVO> getDecorationItemList() {
        return decorationItemList;
    }

    public void setDecorationItemList(List<SearchItemGridVO> decorationItemList) {
        this.decorationItemList = decorationItemList;
    }

    public List<Decoration> getDecorations() {
        return decorations;
    }

    public void setDecorations(List<Decoration> decorations) {
        this.decorations = decorations;
    }

    public List<DecorationMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<DecorationMenu> menus) {
        this.menus = menus;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Returns the boxed value, which is null when the response omitted it.
     */
    public Boolean getDiy() {
        return isDiy;
    }

    public void setDiy(Boolean diy) {
        isDiy = diy;
    }

    public PromotionBaseInfo getPromotionBaseInfo() {
        return promotionBaseInfo;
    }

    public void setPromotionBaseInfo(PromotionBaseInfo promotionBaseInfo) {
        this.promotionBaseInfo = promotionBaseInfo;
    }
}
