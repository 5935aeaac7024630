/*
 * Callback that receives the raw data of each dispatched work item.
 */
package com.zalrerio.queue;

public interface WorkHandler<T> {
    void handle(T work);
}
