package com.yt.http;

/**
 * Stores the last response text of a request so it can be shown before the next answer.
 */
public interface ILocalCache<T> {
    void cache(String jsonData, String cachedTag, String cachedKey);

    String getCache(String cachedTag, String cachedKey);
}
