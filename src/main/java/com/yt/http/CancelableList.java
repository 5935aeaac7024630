package com.yt.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Running cancelable requests, keyed by url.
 */
public class CancelableList {
    public static final Map<String, BaseRequest> cancelableList = new ConcurrentHashMap<>();
}
