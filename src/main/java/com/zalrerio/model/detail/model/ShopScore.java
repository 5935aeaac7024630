/*
 * Holds an item match score as text, an int trend type and a score description.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

/**
 * 商品匹配度
 */
public class ShopScore implements Serializable {
    /**
     * The score stays a string, so it is shown as given; comparing scores needs parsing first.
     */
    private String matchScore;
    /**
     * An int trend type that reads 0 when unset; its allowed values are not defined here.
     */
    private int trendType;
    private String scoreDesc;

    public String getMatchScore() {
        return matchScore;
    }

    public void setMatchScore(String matchScore) {
        this.matchScore = matchScore;
    }

    public int getTrendType() {
        return trendType;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }
}
