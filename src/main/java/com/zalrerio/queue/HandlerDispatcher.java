/*
 * Keeps the background thread that takes work from the queue but posts each notification to the
 * given Handler, so handlers run on that Handler's thread rather than on the queue thread.
 */
package com.zalrerio.queue;

import android.os.Handler;

import java.util.Objects;

class HandlerDispatcher<T> extends AsyncDispatcher<T> {
    private final Handler handler;

    HandlerDispatcher(WorkQueue<T> workQueue, Handler handler) {
        super(workQueue.getQueue(), workQueue.getName());
        this.handler = handler;
        Objects.requireNonNull(handler, "handler must not be null");
    }

    @Override
    protected void processWork(final Work<T> work) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                HandlerDispatcher.super.processWork(work);
            }
        });
    }
}
