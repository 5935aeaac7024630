package com.yt.http;

import java.util.List;
import java.util.Map;

/**
 * Handles one HTTP status code of a failed response.
 */
public interface IHttpCodeHandler {
    /**
     * @return true when the request's callback should still get the failure
     */
    boolean handleHttpCode(int httpCode, String body, Map<String, List<String>> headers);
}
