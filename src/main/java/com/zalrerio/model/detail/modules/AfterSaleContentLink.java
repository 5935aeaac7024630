/*
 * Serializable keyword and link pair; AfterSaleModuleData keeps a list of these next to its
 * content text.
 */
package com.zalrerio.model.detail.modules;

import java.io.Serializable;

public class AfterSaleContentLink implements Serializable {
    private String keyword;
    private String link;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
