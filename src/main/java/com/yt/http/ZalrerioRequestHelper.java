package com.yt.http;

/**
 * Entry points of the two request styles of com.yt.http.
 */
public class ZalrerioRequestHelper {

    /** A hop API call; the response type comes from the callback given to propose. */
    public static HopRequest<Object> createHopRequest() {
        return new HopRequest<>();
    }

    public static RestfulRequest.BUILD createRestfulRequestBuilder() {
        return new RestfulRequest.BUILD();
    }
}
