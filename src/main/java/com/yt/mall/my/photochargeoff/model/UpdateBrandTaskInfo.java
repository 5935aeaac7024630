/*
 * Serializable pair of a brand-task-shop id and a task-info string, held through plain getters and
 * setters; the id defaults to 0 and the string to null until set.
 */
package com.yt.mall.my.photochargeoff.model;

import java.io.Serializable;

public class UpdateBrandTaskInfo implements Serializable {
    private long brandTaskShopId;
    private String taskInfo;

    public long getBrandTaskShopId() {
        return brandTaskShopId;
    }

    public void setBrandTaskShopId(long brandTaskShopId) {
        this.brandTaskShopId = brandTaskShopId;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }
}
