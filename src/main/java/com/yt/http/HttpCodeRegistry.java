package com.yt.http;

import android.util.SparseArray;

/**
 * Process-wide handlers by HTTP status code, used when a request has none of its own.
 */
public class HttpCodeRegistry {
    public static final SparseArray<IHttpCodeHandler> HTTP_CODE_HANDLER = new SparseArray<>();
}
