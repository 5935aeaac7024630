/*
 * Carries one review entry: score, shop name and head picture, time and text as strings, plus
 * lists of picture strings and spec lines. Every accessor only gets or sets a field.
 */
package com.zalrerio.model.detail;

import java.io.Serializable;
import java.util.List;

public class EvaluateVO implements Serializable {
    /**
     * The score is a string; nothing here converts it to a number.
     */
    private String evaluateScore;

    private String shopName;
    private String shopHeadPic;
    /**
     * The time is held as text, not a date type, so its format comes from whoever sets it.
     */
    private String evaluateTime;
    private String evaluateText;
    /**
     * Both lists keep the reference passed to the setter, so later changes to the caller's list
     * show up here; either may be null.
     */
    private List<String> evaluatePics;
    private List<String> itemSpecInfo;

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopHeadPic() {
        return shopHeadPic;
    }

    public void setShopHeadPic(String shopHeadPic) {
        this.shopHeadPic = shopHeadPic;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public String getEvaluateText() {
        return evaluateText;
    }

    public void setEvaluateText(String evaluateText) {
        this.evaluateText = evaluateText;
    }

    public List<String> getEvaluatePics() {
        return evaluatePics;
    }

    public void setEvaluatePics(List<String> evaluatePics) {
        this.evaluatePics = evaluatePics;
    }

    public List<String> getItemSpecInfo() {
        return itemSpecInfo;
    }

    public void setItemSpecInfo(List<String> itemSpecInfo) {
        this.itemSpecInfo = itemSpecInfo;
    }

    /**
     * Delegates to Object.toString, so the result is the class name and hash code, not the field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
