/*
 * Payload of a module made of one text and one URL, both strings returned as they were set and
 * null until then.
 */
package com.zalrerio.model.detail.modules;

public class DefaultModuleData implements DetailModuleData {
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
