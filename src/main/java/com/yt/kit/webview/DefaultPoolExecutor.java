package com.yt.kit.webview;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool for scanning the app's dex files, one thread per file; idle threads end after 30 seconds.
 */
class DefaultPoolExecutor {

    static ThreadPoolExecutor newDefaultPoolExecutor(int size) {
        int threads = Math.max(1, size);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
