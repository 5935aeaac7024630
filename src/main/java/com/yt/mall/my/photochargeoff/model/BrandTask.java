/*
 * Serializable record for one brand task assigned to a shop. It holds a numeric status with its
 * display text, a task-info string, a bucket domain, the task's value object and a list of log
 * detail records. Fields are reached only through plain getters and setters, which store
 * references as given.
 */
package com.yt.mall.my.photochargeoff.model;

import java.io.Serializable;
import java.util.List;

public class BrandTask implements Serializable {
    private long id;
    /**
     * PhotoChargeOffAdapter styles codes 1 and 3 specially and hides the action button for any
     * other value.
     */
    private int shopTaskStatus;
    /**
     * Shown unchanged in the list row's audit text view.
     */
    private String shopTaskStatusStr;
    private String shopTaskInfo;
    private String bucketDomain;
    /**
     * May be null; the list adapter then leaves the title, award and duration views untouched.
     */
    private BrandTaskVO brandTaskVO;
    private List<BrandTaskLogDetail> brandTaskShopRecordVOList;

    public String getBucketDomain() {
        return bucketDomain;
    }

    public void setBucketDomain(String bucketDomain) {
        this.bucketDomain = bucketDomain;
    }

    public String getShopTaskInfo() {
        return shopTaskInfo;
    }

    public void setShopTaskInfo(String shopTaskInfo) {
        this.shopTaskInfo = shopTaskInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getShopTaskStatus() {
        return shopTaskStatus;
    }

    public void setShopTaskStatus(int shopTaskStatus) {
        this.shopTaskStatus = shopTaskStatus;
    }

    public String getShopTaskStatusStr() {
        return shopTaskStatusStr;
    }

    public void setShopTaskStatusStr(String shopTaskStatusStr) {
        this.shopTaskStatusStr = shopTaskStatusStr;
    }

    public BrandTaskVO getBrandTaskVO() {
        return brandTaskVO;
    }

    public void setBrandTaskVO(BrandTaskVO brandTaskVO) {
        this.brandTaskVO = brandTaskVO;
    }

    public List<BrandTaskLogDetail> getBrandTaskShopRecordVOList() {
        return brandTaskShopRecordVOList;
    }

    public void setBrandTaskShopRecordVOList(List<BrandTaskLogDetail> brandTaskShopRecordVOList) {
        this.brandTaskShopRecordVOList = brandTaskShopRecordVOList;
    }


}
