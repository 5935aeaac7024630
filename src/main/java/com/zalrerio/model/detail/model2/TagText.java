/*
 * Serializable text tag with a foreground color and a background color, all kept as plain strings.
 * Nothing here parses or checks them, so the color format is up to the reader.
 */
package com.zalrerio.model.detail.model2;

import java.io.Serializable;

public class TagText implements Serializable {
    private String text;
    private String color;
    private String bgColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

}
