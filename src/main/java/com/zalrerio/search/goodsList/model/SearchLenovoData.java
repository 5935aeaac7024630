/*
 * Holds the keyword suggestions returned for a typed search keyword. Each suggestion pairs a
 * keyword with its RedPill tracking data through getters and setters.
 */
package com.zalrerio.search.goodsList.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;
import java.util.List;

public class SearchLenovoData implements Serializable {

    private List<SearchLenovoItem> keyWordList;

    public List<SearchLenovoItem> getKeyWordList() {
        return keyWordList;
    }

    public void setKeyWordList(List<SearchLenovoItem> keyWordList) {
        this.keyWordList = keyWordList;
    }

    /**
     * A non-static inner class, so each suggestion holds a reference to its SearchLenovoData.
     */
    public class SearchLenovoItem implements Serializable {
        private String keyword;
        private RedPill redPill;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public RedPill getRedPill() {
            return redPill;
        }

        public void setRedPill(RedPill redPill) {
            this.redPill = redPill;
        }
    }
}
