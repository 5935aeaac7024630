package com.yt.scheme.model;

/**
 * The "params" JSON of the end-of-event pages (/activityEnd, /defaultPage): page title and the text shown.
 */
public class DefaultInfo {
    public String title;
    public String desc;
}
