package com.zalrerio.codeless.exception;

/**
 * App-side hooks for trace errors: supplies a user id when none is stored and hears error codes
 * (8000 user id missing, 8003 area exposure, 8004 write, 8005 read).
 */
public interface IErrorHandler {
    String acquireUserId();

    void onError(int action, String description);
}
