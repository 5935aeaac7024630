package com.yt.kit_rxhttp.http.cache;

/**
 * One cached response text, valid until expireTime (ms).
 */
public class HttpCache {
    public String key;
    public String data;
    public long expireTime;

    public HttpCache(String key, String data, long expireTime) {
        this.key = key;
        this.data = data;
        this.expireTime = expireTime;
    }
}
