/*
 * Lifecycle contract for a worker that drains a work queue: start it, then quit it.
 */
package com.zalrerio.queue;

public interface Dispatcher {
    void start();

    void quit();
}
