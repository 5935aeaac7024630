/*
 * Main-thread callback from FileUx.checkCacheUpdate; it receives mainurl, or null after a
 * successful update.
 */
package com.yt.mall.webview.localcache;

public interface CacheUpdateListener {

    void cacheUpdated(String mainurl);
}
