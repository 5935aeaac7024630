/*
 * Describes one component of the profile page. componentType selects how the component is shown,
 * title and moreInfo describe its header link, viewData lists its items, and resourceSitList
 * carries ad data. The is* checks compare componentType against the TYPE_ constants without regard
 * to case. toAdBannerData exposes the ad data only for ad components, so callers can fetch it
 * without checking the type first.
 */
package com.yt.mall.my.response;

import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;
import java.util.List;

public class MyProfileViewData implements Serializable {

    /**
     * The component type values matched by the is* checks below. Because matching ignores case,
     * "BASEINFO" also counts as baseInfo.
     */
    public final static String TYPE_SHOP_BASE_INFO = "baseInfo";//基础信息（用户头像、小店名等）
    public final static String TYPE_SHOP_ORDER = "order";//交易订单（待付款等）
    public final static String TYPE_SHOP_SIMPLE = "simple";//普通列表文字
    public final static String TYPE_SHOP_MY_AD = "myAds";//我的广告
    public final static String TYPE_SHOP_ARTIFACT = "shopArtifact";//小店神器

    /**
     * Holds the string "2" as a bubble type. Nothing in this class compares against it.
     */
    public final static String BUBBLE_TYPE_IMG = "2";

    public String title;
    public String componentType;
    public List<MyProfileViewItem> viewData;
    public MoreInfo moreInfo;
    public AdData resourceSitList;

    public static class MoreInfo implements Serializable {
        public String linkUrl;//跳转链接
        public String showTitle;//操作区文字
        public RedPill redPill;
        public String linkMenuId;//关联码
    }

    /**
     * One entry of a component. Which fields are filled depends on the component type: the icon
     * and title for simple rows, and prices, head images and join counts for richer templates.
     */
    public static class MyProfileViewItem implements Serializable {
        public String iconUrl;
        public String title;
        public String subTitle;
        public String linkUrl;
        public RedPill redPill;
        public String templateName;
        public int rowNum;
        public String titleRGB;
        public List<String> headImgs;
        public String joinNum;
        public String lowPrice;
        public String itemMainImg;
        public String useNum;
        public String exBubbleText;
        public String bubbleType;
        public String bubbleUrl;
        public String bubbleKey;
        public String eventId;
        public String playType;
    }

    /**
     * A null componentType makes this check and every other is* check return false, rather than
     * throwing.
     */
    public boolean isBaseInfo() {
        return componentType != null && componentType.equalsIgnoreCase(TYPE_SHOP_BASE_INFO);
    }

    public boolean isOrderInfo() {
        return componentType != null && componentType.equalsIgnoreCase(TYPE_SHOP_ORDER);
    }

    public boolean isSimple() {
        return componentType != null && componentType.equalsIgnoreCase(TYPE_SHOP_SIMPLE);
    }

    public boolean isAd() {
        return componentType != null && componentType.equalsIgnoreCase(TYPE_SHOP_MY_AD);
    }

    public boolean isShopArtifact() {
        return componentType != null && componentType.equalsIgnoreCase(TYPE_SHOP_ARTIFACT);
    }

    /**
     * Returns resourceSitList only when the type matches myAds. For example, "MyAds" returns the
     * list, while "order" or a null type returns null even if the list is filled.
     */
    public AdData toAdBannerData(){
        return isAd() ? resourceSitList : null;
    }
}
