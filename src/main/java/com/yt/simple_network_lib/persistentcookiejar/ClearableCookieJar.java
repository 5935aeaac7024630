package com.yt.simple_network_lib.persistentcookiejar;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;

/**
 * A cookie jar whose session cookies or all cookies can be dropped.
 */
public interface ClearableCookieJar extends CookieJar {

    /** Drops the session (non-persistent) cookies and keeps the persisted ones. */
    void clearSession();

    /** Drops every cookie, in memory and on disk. */
    void clear();

    List<Cookie> getAllCookies();
}
