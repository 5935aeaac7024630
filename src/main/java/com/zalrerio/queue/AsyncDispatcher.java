/*
 * Runs a background thread that blocks on a shared priority queue, takes each work item in queue
 * order and hands it to the handler set of the queue that owns it. The thread loops until quit
 * sets the flag and interrupts it; start is inherited from Thread and satisfies the Dispatcher
 * contract.
 */
package com.zalrerio.queue;

import android.os.Process;
import android.util.Log;

import java.util.concurrent.PriorityBlockingQueue;

class AsyncDispatcher<T> extends Thread implements Dispatcher {
    private final PriorityBlockingQueue<Work<T>> workQueue;
    /**
     * Volatile so that the worker sees the flag set by quit on another thread once it is
     * interrupted.
     */
    private volatile boolean mQuit = false;

    /* package */
    AsyncDispatcher(PriorityBlockingQueue<Work<T>> workQueue, String workQueueName) {
        super("watch-" + workQueueName);
        this.workQueue = workQueue;
    }

    @Override
    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                processWork();
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    Thread.currentThread().interrupt();
                    return;
                }
                // An interrupt without quit only logs, and the loop goes back to blocking on the
                // queue.
                Log.e(AsyncDispatcher.class.getName(), "ReportDispatcher quit");
            }
        }
    }

    private void processWork() throws InterruptedException {
        Work<T> work = workQueue.take();
        processWork(work);
    }

    protected void processWork(Work<T> work) {
        work.getWorkQueue().notifyHandlerSet(work);
    }
}
