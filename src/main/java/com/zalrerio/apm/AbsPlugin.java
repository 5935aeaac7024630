/*
 * Base plugin that tracks one status value and maps app background and foreground onto stop and
 * start.
 */
package com.zalrerio.apm;

import com.zalrerio.apm.model.Report;
import com.zalrerio.queue.WorkQueue;

public abstract class AbsPlugin implements Pluggable {
    private int status;

    public void start() {
        // this.stop() dispatches to a subclass override, so its teardown runs before each restart.
        this.stop();
        status = STATUS_STARTED;
    }

    public void stop() {
        status = STATUS_STOPPED;
    }

    @Override
    public void background() {
        if (isStarted()) {
            stop();
            status = STATUS_AUTO_STOPPED;
        }
    }

    @Override
    public void foreground() {
        // Only plugins stopped by background() restart; an explicit stop() stays stopped.
        if (isAutoStopped()) {
            start();
        }
    }

    @Override
    public WorkQueue<Report> reportQueue() {
        return HiApm.getReportQueue();
    }

    public boolean isStarted() {
        return status == STATUS_STARTED;
    }

    public boolean isAutoStopped() {
        return status == STATUS_AUTO_STOPPED;
    }

    public boolean isStopped() {
        return status == STATUS_STOPPED;
    }
}
