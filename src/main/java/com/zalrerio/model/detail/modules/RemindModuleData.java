/*
 * Payload of a module that carries one text, null until setText is called.
 */
package com.zalrerio.model.detail.modules;

public class RemindModuleData implements DetailModuleData {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
