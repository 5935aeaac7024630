/*
 * Implements the event cache over TraceService's shared database: each call takes the class lock,
 * makes one DAO call and turns exceptions into log lines. When the database is not yet set, writes
 * and deletes do nothing, readEvents returns null and readCount returns 0, so callers get null
 * both for no database and for a failed read.
 */
package com.zalrerio.codeless.update;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.IDataCache;
import com.zalrerio.codeless.store.EventDatabase;
import com.zalrerio.codeless.util.MsgLogger;

import java.util.List;

/**
 * The traceEvent table, locked like the other managers on EventDatabase.class. Failures are
 * logged and reported to the error handler.
 */
public class TraceEventManager implements IDataCache<TraceEvent> {

    /**
     * Batch size for readEvents: the configured capacity when baseConfig exists and its capacity
     * is positive, else 30; a capacity of 0 or -5 gives 30, and 50 gives 50.
     */
    private static int capacity() {
        return TraceService.instance().baseConfig != null && TraceService.instance().baseConfig.getCapacity() > 0
                ? TraceService.instance().baseConfig.getCapacity() : 30;
    }

    /**
     * Write and delete failures report 8004 and read failures 8005; the handler is optional, so
     * without one only the log line remains.
     */
    private static void fail(int code, Exception e) {
        MsgLogger.e("TraceEventManager error: " + e);
        if (TraceService.getErrorHandler() != null) {
            TraceService.getErrorHandler().onError(code, "TraceEventManager database error" + e);
        }
    }

    @Override
    public void writeEvent(TraceEvent event) {
        try {
            // The null check and the DAO call run under one lock, so they are serialized with
            // every other call of this class.
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    TraceService.mDataBase.traceEventDao().insert(event);
                }
            }
        } catch (Exception e) {
            fail(8004, e);
        }
    }

    @Override
    public void writeEvents(List<TraceEvent> events) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    TraceService.mDataBase.traceEventDao().insert(events);
                }
            }
        } catch (Exception e) {
            fail(8004, e);
        }
    }

    @Override
    public List<TraceEvent> readEvents() {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    return TraceService.mDataBase.traceEventDao().query(capacity());
                }
            }
        } catch (Exception e) {
            fail(8005, e);
        }
        return null;
    }

    @Override
    public long readCount() {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    return TraceService.mDataBase.traceEventDao().queryCount();
                }
            }
        } catch (Exception e) {
            // Count failures are only logged, not sent to the error handler, and read as an empty
            // table.
            MsgLogger.e("TraceEventManager readCount error: " + e);
        }
        return 0;
    }

    @Override
    public void clearSentEvent(TraceEvent event) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    TraceService.mDataBase.traceEventDao().delete(event);
                }
            }
        } catch (Exception e) {
            fail(8004, e);
        }
    }

    @Override
    public void clearSentEvents(List<TraceEvent> events) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    TraceService.mDataBase.traceEventDao().delete(events);
                }
            }
        } catch (Exception e) {
            fail(8004, e);
        }
    }
}
