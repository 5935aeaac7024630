/*
 * Serializable holder for two follower counts of the official account: the total and those added
 * yesterday, both plain int fields with getters and setters that default to zero.
 */
package com.yt.mall.shop.clientmanagement.model;

import java.io.Serializable;

/**
 * 公众号关注客户数量
 */
public class PubCustomAmount implements Serializable {

    /**
     * 总关注数量
     */
    private int allCount;

    /**
     * 昨日新增数量
     */
    private int yesterdayCount;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getYesterdayCount() {
        return yesterdayCount;
    }

    public void setYesterdayCount(int yesterdayCount) {
        this.yesterdayCount = yesterdayCount;
    }
}
