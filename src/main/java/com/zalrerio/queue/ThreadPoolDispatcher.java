/*
 * Starts a fixed number of AsyncDispatcher threads that all take from the same priority queue, so
 * each work item goes to whichever thread takes it first. Threads get a 1-based suffix: queue "q"
 * with size 2 gives threads "watch-q-1" and "watch-q-2".
 */
package com.zalrerio.queue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

class ThreadPoolDispatcher<T> implements Dispatcher {
    private final int threadPoolSize;
    private final String queueName;
    private final List<AsyncDispatcher<T>> dispatcherList;
    private final PriorityBlockingQueue<Work<T>> workQueue;

    ThreadPoolDispatcher(PriorityBlockingQueue<Work<T>> workQueue, String queueName, int threadPoolSize) {
        this.queueName = queueName;
        this.threadPoolSize = threadPoolSize;
        this.dispatcherList = new ArrayList<>();
        this.workQueue = workQueue;
    }

    @Override
    public void start() {
        for (int i = 0; i < threadPoolSize; ++i) {
            AsyncDispatcher<T> asyncDispatcher = new AsyncDispatcher<>(workQueue, queueName + "-" + (i + 1));
            dispatcherList.add(asyncDispatcher);
            asyncDispatcher.start();
        }
    }

    @Override
    public void quit() {
        if (dispatcherList.isEmpty()) {
            return;
        }
        for (AsyncDispatcher<T> dispatcher : dispatcherList) {
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }
        // After the list is cleared, a later quit returns at once until start creates new threads.
        dispatcherList.clear();
    }
}
