/*
 * Serializable name and colour of a tag, the type InfoModuleData holds as its item tag; both are
 * strings, null until set.
 */
package com.zalrerio.model.detail.modules;

import java.io.Serializable;

public class TagInfo implements Serializable {
    private String tagName;
    private String tagColor;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

}
