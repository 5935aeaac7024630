package com.zalrerio.nav;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrerio.nav.exception.RedirectException;

/**
 * One navigation: the source context, the link (a route path or a URL such as
 * hipacapp://mall/Detail?itemId=1), the arguments (the link's query parameters as strings, then
 * those the caller added) and the intent flags. Interceptors may change all of them.
 */
public final class Request {
    private static final int MAX_REDIRECTS = 16;

    private final Context context;
    private final NavAction action;
    private final Bundle params = new Bundle();
    private String url;
    private int flags;
    private int redirects;
    boolean resolved;
    boolean redirectedAfterResolve;

    Request(Context context, String url, NavAction action, Bundle args) {
        this.context = context;
        this.action = action;
        this.url = url;
        putQuery(url);
        params.putAll(args);
    }

    public Context context() {
        return context;
    }

    public String url() {
        return url;
    }

    public NavAction action() {
        return action;
    }

    /** The arguments, live: changes reach the started activity or fragment. */
    public Bundle params() {
        return params;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    /**
     * Sends the request to another link; its query parameters are added to the arguments. Before
     * resolution the rest of the chain sees the new link; after it the request is routed again.
     */
    public void redirect(String url) throws RedirectException {
        if (++redirects > MAX_REDIRECTS) {
            throw new RedirectException("too many redirects: " + url);
        }
        this.url = url;
        putQuery(url);
        if (resolved) {
            redirectedAfterResolve = true;
        }
    }

    int flags() {
        return flags;
    }

    /** The route path of the link: "/Detail" for hipacapp://mall/Detail?itemId=1. */
    String path() {
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path;
    }

    private void putQuery(String url) {
        if (TextUtils.isEmpty(url) || !Uri.parse(url).isHierarchical()) {
            return;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            if (!name.isEmpty()) {
                params.putString(name, uri.getQueryParameter(name));
            }
        }
    }
}
