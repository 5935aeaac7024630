package com.zalrerio.nav;

import com.zalrerio.nav.exception.NavException;

/**
 * An interceptor with a hook before and after the rest of the chain. Returning true from either
 * hook ends the request there: nothing is started by Nav.
 */
public abstract class SimpleInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws NavException {
        Request request = chain.request();
        if (onInterceptBefore(request)) {
            return Response.handled(request);
        }
        Response response = chain.process(request);
        if (onInterceptAfter(request, response)) {
            return Response.handled(request);
        }
        return response;
    }

    protected boolean onInterceptBefore(Request request) throws NavException {
        return false;
    }

    protected boolean onInterceptAfter(Request request, Response response) throws NavException {
        return false;
    }
}
