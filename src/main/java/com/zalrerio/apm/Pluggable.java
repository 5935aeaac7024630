/*
 * Lifecycle contract HiApm drives for each plugin, plus the queue its reports go to; the constants
 * are status values.
 */
package com.zalrerio.apm;

import com.zalrerio.apm.model.Report;
import com.zalrerio.queue.WorkQueue;

public interface Pluggable {
    int STATUS_STARTED = 2;
    int STATUS_AUTO_STOPPED = 4;
    int STATUS_STOPPED = 8;

    void start();

    void stop();

    void foreground();

    void background();

    WorkQueue<Report> reportQueue();
}
