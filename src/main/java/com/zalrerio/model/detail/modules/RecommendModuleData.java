/*
 * Base for recommendation modules holding the item count. A count of zero or below is replaced by
 * 12 on first read and written back, so -3 becomes 12 and stays 12.
 */
package com.zalrerio.model.detail.modules;

public class RecommendModuleData implements DetailModuleData {
    private int totalNum;

    public int getTotalNum() {
        if (totalNum <= 0) setTotalNum(12);
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
