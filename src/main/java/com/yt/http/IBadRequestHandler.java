package com.yt.http;

/**
 * Told about every request that ended in an HTTP error.
 */
public interface IBadRequestHandler {
    void catchBadRequest(Throwable throwable);
}
