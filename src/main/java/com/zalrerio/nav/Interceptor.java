package com.zalrerio.nav;

import com.zalrerio.nav.exception.NavException;

/**
 * Runs around the resolution of a request. Interceptors of group "" run for every request, then
 * those registered for the request's path, each group in ascending priority.
 */
public interface Interceptor {
    Response intercept(Chain chain) throws NavException;

    interface Chain {
        Request request();

        /** Passes the request to the next interceptor, or resolves it after the last one. */
        Response process(Request request) throws NavException;
    }
}
