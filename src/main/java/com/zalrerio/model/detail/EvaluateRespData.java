/*
 * Holds one review response as a serializable bean: a tip string, a list of filter tags, a list of
 * review entries, the item's score and favorable rate as strings, and two int counts. Each
 * accessor only reads or replaces its field, so nothing is checked, derived or copied. The lists
 * are stored by the reference handed to the setter and stay null until set.
 */
package com.zalrerio.model.detail;

import java.io.Serializable;
import java.util.List;

/**
 * 评论数据
 */
public class EvaluateRespData implements Serializable {
    private String tips;
    /**
     * Each EvaluateTag carries a transient selected flag, so which tag was chosen is lost when
     * this object goes through Java serialization.
     */
    private List<EvaluateTag> evaluateTags;
    private List<EvaluateVO> evaluateList;
    /**
     * Score and rate are kept as strings, so any formatting such as a percent sign is left to
     * whoever fills them; nothing here parses them.
     */
    private String itemEvaluateScore;
    private String itemFavorableRate;
    /**
     * Plain int counts default to 0 when never set, so zero cannot be told apart from a missing
     * count.
     */
    private int contentEvaluateCount;
    private int totalEvaluateCount;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<EvaluateTag> getEvaluateTags() {
        return evaluateTags;
    }

    public void setEvaluateTags(List<EvaluateTag> evaluateTags) {
        this.evaluateTags = evaluateTags;
    }

    public List<EvaluateVO> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<EvaluateVO> evaluateList) {
        this.evaluateList = evaluateList;
    }

    public String getItemEvaluateScore() {
        return itemEvaluateScore;
    }

    public void setItemEvaluateScore(String itemEvaluateScore) {
        this.itemEvaluateScore = itemEvaluateScore;
    }

    public String getItemFavorableRate() {
        return itemFavorableRate;
    }

    public void setItemFavorableRate(String itemFavorableRate) {
        this.itemFavorableRate = itemFavorableRate;
    }

    public int getContentEvaluateCount() {
        return contentEvaluateCount;
    }

    public void setContentEvaluateCount(int contentEvaluateCount) {
        this.contentEvaluateCount = contentEvaluateCount;
    }

    public int getTotalEvaluateCount() {
        return totalEvaluateCount;
    }

    public void setTotalEvaluateCount(int totalEvaluateCount) {
        this.totalEvaluateCount = totalEvaluateCount;
    }
}
