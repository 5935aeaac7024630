package com.yt.kit_rxhttp.http.req;

/**
 * Told about every request of the rx stack that got no answer (connect, timeout, other I/O).
 */
public interface HttpErrorHandler {
    void onError(Throwable throwable);
}
