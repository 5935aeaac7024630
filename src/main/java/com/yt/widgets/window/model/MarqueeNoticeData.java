package com.yt.widgets.window.model;

/** One marquee notice from the server: its id (remembered once closed), text and optional link. */
public class MarqueeNoticeData {
    private long id;
    private String content;
    private String linkUrl;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
