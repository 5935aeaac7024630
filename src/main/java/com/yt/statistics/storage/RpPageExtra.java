package com.yt.statistics.storage;

/**
 * Page code, title and extend fields a page supplies at run time.
 */
public class RpPageExtra {
    public String title;
    public String statisticsCode;
    public String extendFields;

    @Override
    public String toString() {
        return "RpPageExtra{title=" + title + ",statisticsCode=" + statisticsCode + ",extendFields=" + extendFields + "}";
    }
}
