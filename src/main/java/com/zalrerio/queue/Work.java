/*
 * Wraps one queued item with its priority, the queue that owns it and an add-order sequence
 * number; higher priorities sort first, and within one priority the lower sequence sorts first.
 */
package com.zalrerio.queue;

public class Work<T> implements Comparable<Work<T>> {
    private final T data;
    private int sequence;
    private Priority priority;
    private WorkQueue<T> workQueue;


    public Work(T data) {
        this.data = data;
        setPriority(Priority.NORMAL);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    WorkQueue<T> getWorkQueue() {
        return workQueue;
    }

    void setWorkQueue(WorkQueue<T> workQueue) {
        this.workQueue = workQueue;
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public T getData() {
        return data;
    }

    /**
     * Example: this HIGH (ordinal 2) against other LOW (ordinal 0) gives 0 - 2 = -2, so this sorts
     * first; two NORMAL items with sequences 3 and 5 give -2, so the earlier add comes out first.
     */
    @Override
    public int compareTo(Work<T> other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority work is ordered before low-priority work; time-of-add is
        // used to break ties.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }
}
