package com.zalrerio.codeless.core;

import com.zalrerio.codeless.define.IDataCache;
import com.zalrerio.codeless.update.TraceEvent;
import com.zalrerio.codeless.update.TraceEventManager;
import com.zalrerio.codeless.worker.WriterTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Core of the codeless events (traced clicks, H5 events): they are buffered in memory and written
 * to the traceEvent table in batches of bufferSize, or at once when a monitor code is registered.
 */
public class DataCore {
    private final List<TraceEvent> buffer = new ArrayList<>();
    private final TraceEventManager dataManager = new TraceEventManager();
    private volatile int bufferSize = 5;
    private long lastRequestTime;

    private DataCore() {
    }

    private static class Holder {
        private static final DataCore INSTANCE = new DataCore();
    }

    public static DataCore instance() {
        return Holder.INSTANCE;
    }

    public void changeBufferSize(int size) {
        bufferSize = Math.max(1, size);
        if (buffer.size() >= bufferSize) {
            flush();
        }
    }

    @SuppressWarnings("rawtypes")
    public IDataCache getDataManager() {
        return dataManager;
    }

    /**
     * Event time in milliseconds, unique within the process since it keys the traceEvent table.
     */
    public synchronized String nextRequestTime() {
        long now = System.currentTimeMillis();
        lastRequestTime = now > lastRequestTime ? now : lastRequestTime + 1;
        return String.valueOf(lastRequestTime);
    }

    public void addEvent(TraceEvent event) {
        if (event == null) {
            return;
        }
        boolean full;
        synchronized (buffer) {
            buffer.add(event);
            full = buffer.size() >= bufferSize;
        }
        if (full) {
            flush();
        }
    }

    /**
     * Hands the buffered events to the worker thread for writing.
     */
    public void flush() {
        List<TraceEvent> events;
        synchronized (buffer) {
            if (buffer.isEmpty()) {
                return;
            }
            events = new ArrayList<>(buffer);
            buffer.clear();
        }
        TraceService.instance().execute(new WriterTask<>(events));
    }
}
