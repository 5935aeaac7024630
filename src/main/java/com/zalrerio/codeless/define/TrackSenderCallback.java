package com.zalrerio.codeless.define;

/**
 * Outcome of one upload: true when the batch reached the server.
 */
public interface TrackSenderCallback {
    void handleResult(boolean success);
}
