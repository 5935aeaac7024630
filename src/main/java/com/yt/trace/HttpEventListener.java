package com.yt.trace;

import okhttp3.EventListener;

/**
 * The OkHttp event listener created for each call of the shared client (OkHttpHelper).
 */
public class HttpEventListener extends EventListener {
}
