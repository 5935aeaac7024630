/*
 * Serializable snapshot of a store for a detail page: its identity, scores, coupons, recommended
 * items and contact link. Every member is a plain getter and setter pair with no checks or derived
 * values, so lists and strings stay null until set. It implements Serializable, not
 * DetailModuleData.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.model.RecommendItem;
import com.zalrerio.model.detail.model.ShopScore;

import java.io.Serializable;
import java.util.List;

public class StoreModuleData implements Serializable {
    private String storeName;
    private String storePic;
    /**
     * A long, so a store whose id was never set reads as 0.
     */
    private long storeId;
    private List<ShopScore> scoreList;
    private String returnRate;
    private String supplierId;
    /**
     * Kept as an int rather than a boolean. The getter returns the raw number, so callers decide
     * which values mean closed.
     */
    private int isClosed;
    private RedPill redPill;
    private List<RecommendItem> itemList;
    /**
     * Coupons come in two shapes, structured StoreModuleTagInfo entries and plain strings. The
     * setters fill them separately and nothing keeps them in step.
     */
    private List<StoreModuleTagInfo> storeCoupon;
    private List<String> storeCouponList;
    /**
     * Primitive, so it stays false until it is set.
     */
    private boolean hasMore;
    private String imUrl;
    /**
     * A numeric score kept beside its text form showTotalScoreStr. Both are set independently, so
     * one may be present without the other.
     */
    private double showTotalScore;
    private String showTotalScoreStr;

    public List<StoreModuleTagInfo> getStoreCoupon() {
        return storeCoupon;
    }

    public void setStoreCoupon(List<StoreModuleTagInfo> storeCoupon) {
        this.storeCoupon = storeCoupon;
    }

    public List<String> getStoreCouponList() {
        return storeCouponList;
    }

    public void setStoreCouponList(List<String> storeCouponList) {
        this.storeCouponList = storeCouponList;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    public String getReturnRate() {
        return returnRate;
    }

    public void setReturnRate(String returnRate) {
        this.returnRate = returnRate;
    }

    public int getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public List<RecommendItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<RecommendItem> itemList) {
        this.itemList = itemList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public double getShowTotalScore() {
        return showTotalScore;
    }

    public void setShowTotalScore(double showTotalScore) {
        this.showTotalScore = showTotalScore;
    }

    public String getShowTotalScoreStr() {
        return showTotalScoreStr;
    }

    public void setShowTotalScoreStr(String showTotalScoreStr) {
        this.showTotalScoreStr = showTotalScoreStr;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePic() {
        return storePic;
    }

    public void setStorePic(String storePic) {
        this.storePic = storePic;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public List<ShopScore> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ShopScore> scoreList) {
        this.scoreList = scoreList;
    }
}
