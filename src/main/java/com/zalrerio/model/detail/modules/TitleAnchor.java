/*
 * Serializable entry of a text, an anchor string and a RedPill, the same anchor and RedPill pair
 * that DetailModule carries for a module.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;
import java.io.Serializable;

public class TitleAnchor implements Serializable {
    private String text;
    private String anchor;
    private RedPill redPill;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

}
