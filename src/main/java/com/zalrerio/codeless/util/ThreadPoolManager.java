package com.zalrerio.codeless.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Worker pool for the trace library's background work (area exposure, database writes).
 */
public class ThreadPoolManager {
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "zalrerio-trace");
        t.setDaemon(true);
        return t;
    });

    private static final class Holder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager instance() {
        return Holder.INSTANCE;
    }

    /**
     * @param tag names the task in the log only
     */
    public Future<?> submit(Runnable task, String tag) {
        MsgLogger.d("ThreadPoolManager submit " + tag);
        return executor.submit(task);
    }
}
