/*
 * A DetailModuleData implementation with a name, an icon, a content string and a list of keyword
 * links. The list is stored and returned as the same reference, so a change made through either
 * side is shared.
 */
package com.zalrerio.model.detail.modules;

import java.util.List;

public class AfterSaleModuleData implements DetailModuleData {
    private String name;
    private String icon;
    private String content;
    /**
     * Null until set; readers have to handle both null and an empty list.
     */
    private List<AfterSaleContentLink> afterSaleContentLinks;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AfterSaleContentLink> getAfterSaleContentLinks() {
        return afterSaleContentLinks;
    }

    public void setAfterSaleContentLinks(List<AfterSaleContentLink> afterSaleContentLinks) {
        this.afterSaleContentLinks = afterSaleContentLinks;
    }

}
