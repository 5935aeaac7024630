package com.yt.statistics;

/**
 * A web container page that may keep its page exposure to the web content it shows.
 */
public interface IWebPageInterceptor {
    boolean skipPageExpose();
}
