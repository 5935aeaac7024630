/*
 * Serializable tag made of a text, an icon and a background colour, all strings and null until
 * set; it implements Serializable rather than DetailModuleData.
 */
package com.zalrerio.model.detail.modules;

import java.io.Serializable;

public class StoreModuleTagInfo implements Serializable {
    private String text;
    private String icon;
    private String bgColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

}
