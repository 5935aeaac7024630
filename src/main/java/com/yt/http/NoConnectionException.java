package com.yt.http;

/**
 * The server could not be reached (no connection, unknown host).
 */
public class NoConnectionException extends Exception {
    public NoConnectionException(String message) {
        super(message);
    }
}
