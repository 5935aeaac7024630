/*
 * A named priority queue whose items are delivered to registered handlers by a dispatcher chosen
 * at construction. add wraps the data in Work with a priority and a rising sequence number and
 * puts it on the blocking queue. The dispatcher takes items and calls notifyHandlerSet, which
 * passes the data to each handler in registration order. Items added before start wait in the
 * queue until a dispatcher runs.
 */
package com.zalrerio.queue;

import android.os.Handler;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkQueue<T> {
    private final String name;
    private final AtomicInteger sequenceGenerator;
    private final PriorityBlockingQueue<Work<T>> workQueue;
    private final Set<WorkHandler<T>> handlerSet;
    private final DispatcherGenerator dispatcherGenerator;

    private Dispatcher dispatcher;

    public WorkQueue(String name, DispatcherGenerator dispatcherGenerator) {
        this(name, dispatcherGenerator, null);
    }

    public WorkQueue(String name, DispatcherGenerator dispatcherGenerator, Comparator<Work<T>> comparator) {
        this.name = name;
        sequenceGenerator = new AtomicInteger();
        // With a null comparator the queue falls back to Work.compareTo, which orders by priority
        // and then by add order; 128 is only the starting capacity.
        workQueue = new PriorityBlockingQueue<>(128, comparator);
        handlerSet = new LinkedHashSet<>();
        this.dispatcherGenerator = dispatcherGenerator;
    }

    public static DispatcherGenerator asyncDispatcher() {
        return new DispatcherGenerator.Async();
    }

    public static DispatcherGenerator handlerDispatcher(Handler handler) {
        return new DispatcherGenerator.Handler(handler);
    }

    public static DispatcherGenerator mainThreadDispatcher() {
        return new DispatcherGenerator.MainThread();
    }

    public static DispatcherGenerator threadPoolDispatcher(int threadPoolSize) {
        return new DispatcherGenerator.ThreadPool(threadPoolSize);
    }

    public synchronized void start() {
        // Quits any running dispatcher before making a new one; the queue is not cleared, so
        // pending items carry over to the new dispatcher.
        stop();
        dispatcher = dispatcherGenerator.generate(this);
        dispatcher.start();
    }

    public synchronized void stop() {
        if (dispatcher != null) {
            dispatcher.quit();
        }
    }

    /* package */
    String getName() {
        return name;
    }

    /* package */
    PriorityBlockingQueue<Work<T>> getQueue() {
        return workQueue;
    }

    private int getSequenceNumber() {
        // Numbers start at 1 and only grow, which gives first-in-first-out order within one
        // priority.
        return sequenceGenerator.incrementAndGet();
    }

    public void add(T work) {
        add(work, Priority.NORMAL);
    }

    public void add(T work, Priority priority) {
        // Holding the queue lock ties each sequence number to its insertion order; null data is
        // dropped without error.
        synchronized (workQueue) {
            if (work == null) {
                return;
            }
            Work<T> tWork = new Work<>(work);
            tWork.setWorkQueue(this);
            tWork.setPriority(priority);
            tWork.setSequence(getSequenceNumber());
            workQueue.add(tWork);
        }
    }

    public void addWorkHandler(WorkHandler<T> handler) {
        synchronized (handlerSet) {
            handlerSet.add(handler);
        }
    }

    public void removeWorkHandler(WorkHandler<T> handler) {
        synchronized (handlerSet) {
            handlerSet.remove(handler);
        }
    }

    void notifyHandlerSet(Work<T> work) {
        // Handlers run while this lock is held, so add or remove calls from other threads wait
        // until every handler has returned.
        synchronized (handlerSet) {
            for (WorkHandler<T> handler : handlerSet) {
                handler.handle(work.getData());
            }
        }
    }

}
