/*
 * Shared singleton ILocalCache: cache writes the raw JSON under tag|key, and getCache reads it
 * back. While AppCoreRuntime.context is null, writes are dropped and reads return null.
 */
package com.yt.http;

import android.content.Context;

import com.yt.mall.AppCoreRuntime;

/**
 * Response cache in the SharedPreferences file "http_default_cache", one entry per tag and key.
 */
public class DefaultCache implements ILocalCache<Object> {

    private static final DefaultCache DEFAULT_CACHE = new DefaultCache();

    public static DefaultCache getDefaultCache() {
        return DEFAULT_CACHE;
    }

    @Override
    public void cache(String jsonData, String cachedTag, String cachedKey) {
        if (AppCoreRuntime.context != null) {
            // apply updates the in-memory preferences at once and writes the file in the
            // background, so a getCache right after sees the new value.
            AppCoreRuntime.context.getSharedPreferences("http_default_cache", Context.MODE_PRIVATE)
                    .edit().putString(cachedTag + "|" + cachedKey, jsonData).apply();
        }
    }

    @Override
    public String getCache(String cachedTag, String cachedKey) {
        return AppCoreRuntime.context == null ? null : AppCoreRuntime.context
                .getSharedPreferences("http_default_cache", Context.MODE_PRIVATE)
                .getString(cachedTag + "|" + cachedKey, null);
    }
}
