/*
 * Detail module for a promotion entry. It holds text and a red pill, plus a title, tag text and
 * url. All five fields are independent, filled only through their setters and returned as stored,
 * so each may be null.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.model.detail.model2.TagText;

public class PromotionModuleData implements DetailModuleData {
    private String text;
    private RedPill redPill;

    /**
     * Nothing here links title, tagText or url to text and redPill. Callers decide which group to
     * show.
     */
    private String title;
    private TagText tagText;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TagText getTagText() {
        return tagText;
    }

    public void setTagText(TagText tagText) {
        this.tagText = tagText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
