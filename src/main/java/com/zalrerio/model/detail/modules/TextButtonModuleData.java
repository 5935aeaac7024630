/*
 * Payload of a module holding a text and an icon, plus a button described by its own text, colour
 * and URL, and a RedPill. Every field except the RedPill is a string, and all stay null until set.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

public class TextButtonModuleData implements DetailModuleData {
    private String text;
    private String icon;
    private String buttonText;
    private String buttonColor;
    private String buttonUrl;
    /**
     * This RedPill belongs to the payload, apart from the one DetailModule holds for the whole
     * module.
     */
    private RedPill redPill;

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

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

}
