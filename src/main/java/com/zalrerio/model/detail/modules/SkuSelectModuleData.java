/*
 * Payload of a module with a text and a selected flag; the flag is a primitive, so it reads false
 * until set.
 */
package com.zalrerio.model.detail.modules;

public class SkuSelectModuleData implements DetailModuleData {
    private String text;
    private boolean selected;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
