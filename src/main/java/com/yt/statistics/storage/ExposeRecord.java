/*
 * Mutable pairing of a page id and a start count. The constructor sets both, and each setter
 * replaces one value with no checks.
 */
package com.yt.statistics.storage;

/**
 * Per-page record: the page id "<hashCode>_<requestTime>" and how often the page started.
 */
public class ExposeRecord {
    private String pageId;
    /**
     * Nothing here increments the count; callers write the new value through the setter.
     */
    private int pageStartCount;

    public ExposeRecord(String pageId, int pageStartCount) {
        this.pageId = pageId;
        this.pageStartCount = pageStartCount;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getPageStartCount() {
        return pageStartCount;
    }

    public void setPageStartCount(int pageStartCount) {
        this.pageStartCount = pageStartCount;
    }
}
