/*
 * Serializable header data for a store: id, score as a number and as text, name, avatar and
 * background images, return rate, supplier id, customer-service link, home-page link, closed flag,
 * per-item scores and a report marker. It is a plain bean. find builds a partial instance from a
 * StoreHomeDetail.
 */
package com.zalrerio.shop.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.model.detail.model.ShopScore;
import com.zalrerio.shop.model.detail.StoreHomeDetail;

import java.io.Serializable;
import java.util.List;

public class StoreBaseInfo implements Serializable {

    private String storeId;// 店铺id
    /**
     * The numeric score and its string form are set independently; the setters do not keep them in
     * sync.
     */
    private double showTotalScore;// 综合评分
    private String showTotalScoreStr;// 综合评分（字符串）
    private String storeName;
    private String storePic;// 店铺头像
    private String backgroundPic;// 背景图链接
    private String returnRate;
    private String supplierId;//商家编号
    private String imUrl;//客服链接
    private RedPill redPill;//上报标记
    /**
     * Per-dimension scores; may stay null when the instance comes from find.
     */
    private List<ShopScore> scoreList;


    private String storeUrl;//店铺首页链接

    //是否歇业
    private int isClosed;

    public List<ShopScore> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ShopScore> scoreList) {
        this.scoreList = scoreList;
    }

    public String getReturnRate() {
        return returnRate;
    }

    public void setReturnRate(String returnRate) {
        this.returnRate = returnRate;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }


    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    public int getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }


    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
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

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    /**
     * Copies only id, both score fields, name, logo and return rate. Background, supplier, links,
     * red pill, score list and closed flag stay null or 0. A null model throws
     * NullPointerException on the first getter.
     */
    public static StoreBaseInfo find(StoreHomeDetail model) {
        StoreBaseInfo ret = new StoreBaseInfo();
        ret.setStoreId(model.getStoreId());
        ret.setShowTotalScore(model.getShowTotalScore());
        ret.setShowTotalScoreStr(model.getShowTotalScoreStr());
        ret.setStoreName(model.getStoreName());
        // The detail's logo URL is what fills the store picture.
        ret.setStorePic(model.getStoreLogoUrl());
        ret.setReturnRate(model.getReturnRate());
        return ret;
    }
}
