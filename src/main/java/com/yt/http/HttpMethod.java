package com.yt.http;

/**
 * HTTP method names for RestfulRequest.BUILD.setHttpMethod.
 */
public final class HttpMethod {
    public static final String GET = "GET";
    public static final String POST = "POST";
}
