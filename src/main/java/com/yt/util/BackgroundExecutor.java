/*
 * Shared scheduled pool for immediate, delayed and id-tagged tasks. Tagged tasks are tracked in a
 * locked list until they finish, and cancelAll cancels those with a given id.
 */
package com.yt.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread. Tasks started with an id can be cancelled together with
 * {@link #cancelAll(String, boolean)}.
 */
public final class BackgroundExecutor {
    /**
     * The core size is fixed at twice the processor count, so 4 cores give 8 threads.
     */
    private static final ScheduledThreadPoolExecutor EXECUTOR =
            new ScheduledThreadPoolExecutor(2 * Runtime.getRuntime().availableProcessors());
    private static final List<Task> TASKS = new ArrayList<>();

    private BackgroundExecutor() {
    }

    public static Future<?> execute(Runnable runnable) {
        return EXECUTOR.submit(runnable);
    }

    public static Future<?> execute(Runnable runnable, int delayMillis) {
        // A negative delay is clamped to 0 and runs as soon as a thread is free.
        return EXECUTOR.schedule(runnable, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
    }

    /** The task is kept under id until it ends; serial is accepted for callers that name one. */
    public static void execute(final Runnable runnable, String id, String serial) {
        final Task task = new Task(id);
        synchronized (TASKS) {
            TASKS.add(task);
            // The future is set while TASKS is locked, and the finally block needs that lock too,
            // so no task leaves the list before its future is set and cancelAll never sees a null
            // future.
            task.future = EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        synchronized (TASKS) {
                            TASKS.remove(task);
                        }
                    }
                }
            });
        }
    }

    public static void cancelAll(String id, boolean mayInterruptIfRunning) {
        synchronized (TASKS) {
            for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
                Task task = it.next();
                // A null id matches nothing, so untagged tasks cannot be cancelled here.
                if (id != null && id.equals(task.id)) {
                    // Without interruption a running task runs to its end, and its own removal
                    // then finds nothing to remove.
                    task.future.cancel(mayInterruptIfRunning);
                    it.remove();
                }
            }
        }
    }

    private static final class Task {
        final String id;
        Future<?> future;

        Task(String id) {
            this.id = id;
        }
    }
}
