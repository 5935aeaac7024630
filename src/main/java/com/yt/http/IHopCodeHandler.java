package com.yt.http;

/**
 * Handles one business code (the envelope's "code", e.g. login expired) of a hop response.
 */
public interface IHopCodeHandler {
    /**
     * @return true when the request's callback should still get the response
     */
    boolean handleHopCode(int hopCode, String message);
}
