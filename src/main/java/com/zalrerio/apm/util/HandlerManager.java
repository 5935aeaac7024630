/*
 * Supplies three process-wide handlers: one on the main looper and two on background-priority
 * threads, one for collection and one for reporting. Each handler is created through a holder
 * class the first time its getter runs, so its thread starts only when it is first needed.
 */
package com.zalrerio.apm.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class HandlerManager {
    private static class AsyncThread extends HandlerThread{
        private AsyncThread(String name) {
            super(name, Process.THREAD_PRIORITY_BACKGROUND);
            // Started here so that getLooper() in the holders can return a looper; getLooper waits
            // until the thread has prepared it.
            start();
        }
    }
    private static final class CollectHandlerHolder {
        /**
         * Tasks posted here run one at a time in order, so runs of TracePlugin subclasses never
         * overlap.
         */
        private static final Handler INSTANCE = new Handler(new AsyncThread("hiapm-collect-thread").getLooper());

    }
    private static final class ReportHandlerHolder {
        private static final Handler INSTANCE = new Handler(new AsyncThread("hiapm-report-thread").getLooper());

    }
    private static final class MainHandlerHolder {
        private static final Handler INSTANCE = new Handler(Looper.getMainLooper());

    }

    public static Handler getMainHandler() {
        return MainHandlerHolder.INSTANCE;
    }

    public static Handler getCollectHandler() {
        return CollectHandlerHolder.INSTANCE;
    }

    public static Handler getReportHandler() {
        return ReportHandlerHolder.INSTANCE;
    }
}
