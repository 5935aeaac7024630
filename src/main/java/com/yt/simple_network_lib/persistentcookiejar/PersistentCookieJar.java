/*
 * Pairs an in-memory SetCookieCache holding every cookie with a SharedPrefsCookiePersistor holding
 * only the persistent ones. The constructor seeds the cache from disk. Responses add cookies to
 * both stores, and each request gets the matching unexpired cookies while expired ones are purged
 * from both. Every method is synchronized on the jar, so the cache is never iterated and changed
 * at the same time.
 */
package com.yt.simple_network_lib.persistentcookiejar;

import com.yt.simple_network_lib.persistentcookiejar.cache.SetCookieCache;
import com.yt.simple_network_lib.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps every cookie in memory and the persistent ones in SharedPreferences too, so a login
 * survives a restart. Expired cookies are dropped when a request loads them.
 */
public class PersistentCookieJar implements ClearableCookieJar {

    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Stored cookies are loaded here, which is what lets a login survive a restart.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Session cookies go only into the cache and are lost when the process ends.
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Non-persistent OkHttp cookies carry a far-future expiresAt, so only cookies that
            // really expired are purged here.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expired.add(cookie);
                // Removing through the iterator drops the cookie from the cache while the loop
                // continues.
                it.remove();
            } else if (url != null && cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        // Expired session cookies were never on disk; removing their keys there does nothing.
        persistor.removeAll(expired);
        return valid;
    }

    @Override
    public synchronized void clearSession() {
        cache.clear();
        // Rebuilding the cache from disk leaves exactly the persisted cookies, so session cookies
        // are gone.
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }

    @Override
    public synchronized List<Cookie> getAllCookies() {
        List<Cookie> all = new ArrayList<>();
        // Returns a copy, so callers never iterate the live cache outside the lock.
        for (Cookie cookie : cache) {
            all.add(cookie);
        }
        return all;
    }
}
