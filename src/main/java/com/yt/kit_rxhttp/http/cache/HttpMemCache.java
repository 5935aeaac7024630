/*
 * Keeps a small singleton in-memory cache of HttpCache objects keyed by string. Values are held
 * through weak references, so the garbage collector can drop a value while its key stays, and
 * getCache then returns null. When the map is full, saveCache removes the earliest-inserted key
 * before adding the new one; the limit is a static field that Http's builder sets.
 */
package com.yt.kit_rxhttp.http.cache;

import android.text.TextUtils;

import com.yt.kit_rxhttp.http.config.HttpConfig;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

public class HttpMemCache {

    /**
     * Uses default insertion order, not access order, so reading an entry does not protect it from
     * eviction.
     */
    private volatile LinkedHashMap<String, WeakReference<HttpCache>> mMemCaches = new LinkedHashMap<>();

    /**
     * Static, so a new limit affects the single instance from the next save on.
     */
    private static int sMaxCacheNum = 5;

    private HttpMemCache() {
    }

    private static class SingletonHolder {
        private static final HttpMemCache sInstance = new HttpMemCache();
    }

    public static HttpMemCache getInstance() {
        return SingletonHolder.sInstance;
    }

    public static void setMemMaxCacheNum(int memMaxCacheNum){
        sMaxCacheNum = memMaxCacheNum;
    }

    public void saveCache(String key, HttpCache httpCache) {
        if (TextUtils.isEmpty(key)
                || httpCache == null) {
            return;
        }

        if (mMemCaches == null) {
            mMemCaches = new LinkedHashMap<>();
        }

        // Removes one entry per save: with limit 5 and 5 entries the oldest goes and the put
        // brings the size back to 5. Re-saving an existing key still removes the oldest first. A
        // limit of 0 or less still leaves one entry after every save.
        if (mMemCaches.size() >= sMaxCacheNum && !mMemCaches.isEmpty()) {
            // 删除最先加入的一个缓存
            Iterator<Map.Entry<String, WeakReference<HttpCache>>> iterator = mMemCaches.entrySet().iterator();
            String firstKey = iterator.next().getKey();
            mMemCaches.remove(firstKey);

            if (HttpConfig.isDebug()) {
                Timber.d("remove first cache:%s", firstKey);
            }
        }

        mMemCaches.put(key, new WeakReference<>(httpCache));
        if (HttpConfig.isDebug()) {
            Timber.d("save cache:%s", key);
        }
    }

    /**
     * Returns null for an empty key, an unknown key or a value already collected.
     */
    public HttpCache getCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (mMemCaches == null) {
            return null;
        }

        WeakReference<HttpCache> reference = mMemCaches.get(key);
        if (reference == null || reference.get() == null) {
            return null;
        }

        if (HttpConfig.isDebug()){
            Timber.d("get cache from memory:%s", key);
        }

        return reference.get();
    }

    public void clear(){
        if (mMemCaches != null) {
            mMemCaches.clear();
        }
    }

    /**
     * Counts keys, including those whose values have been collected.
     */
    public int getCacheNum(){
        return mMemCaches == null ? 0 : mMemCaches.size();
    }
}
