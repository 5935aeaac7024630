/*
 * A DetailModuleData implementation that only holds display fields: a picture with its type, an
 * icon, a title and subtitle, two text lines, a button label, a target URL and a RedPill value.
 * Its accessors read and write the fields directly, with no copying or checks.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

public class ActTemplateModuleData implements DetailModuleData {
    private String pic;
    /**
     * picType is a plain int with no constants declared here, so the reader decides what each
     * value means; it defaults to 0 when never set.
     */
    private int picType;
    private String icon;
    private String title;
    private String subTitle;
    private String firstText;
    private String secondText;
    private String buttonText;
    /**
     * Stored exactly as given; nothing in this class checks the URL.
     */
    private String targetUrl;
    /**
     * Holds the RedPill reference as received; it is null until set.
     */
    private RedPill redPill;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

}
