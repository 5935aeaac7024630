/*
 * Stores hop trace events in the local database for later sending and caps how many are read back
 * per batch. Every operation locks the EventDatabase class and does nothing when
 * TraceService.mDataBase is null. It logs and swallows any exception, so callers never see a
 * failure, only no effect, a null list or a zero count.
 */
package com.zalrerio.codeless.hop;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.IDataCache;
import com.zalrerio.codeless.store.EventDatabase;
import com.zalrerio.codeless.util.MsgLogger;

import java.util.List;

public class HopDataManager implements IDataCache<HopTraceEvent> {
    /**
     * Batch size used by readEvents; a value of zero or below is replaced by 30 at read time.
     */
    private int mCapacity = 30;

    public HopDataManager() {

    }

    public HopDataManager(int capacity) {
        mCapacity = capacity;
    }

    @Override
    public void writeEvent(HopTraceEvent event) {
        try {
            // Locking on the class object makes these calls run one at a time with each other and
            // with any other code that locks EventDatabase.class.
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null)
                    TraceService.mDataBase.hopEventDao().insert(event);
            }
        } catch (Exception e) {
            MsgLogger.e("writeEvent-error: " + e.toString());
        }
    }

    @Override
    public void writeEvents(List<HopTraceEvent> trackInfos) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null)
                    TraceService.mDataBase.hopEventDao().insert(trackInfos);
            }
        } catch (Exception e) {
            MsgLogger.e("writeEvents-error: " + e.toString());
        }
    }

    @Override
    public List<HopTraceEvent> readEvents() {
        // Stays null when the database is absent or the query throws, so callers must handle null
        // as well as an empty list.
        List<HopTraceEvent> events = null;
        try {
            synchronized (EventDatabase.class) {
                // Example: a capacity of 50 reads at most 50 rows, while 0 or -5 falls back to 30.
                if (TraceService.mDataBase != null)
                    events = TraceService.mDataBase.hopEventDao().query(mCapacity > 0 ? mCapacity : 30);
            }
        } catch (Exception e) {
            MsgLogger.e("readEvents-error: " + e.toString());
        }
        return events;
    }


    @Override
    public long readCount() {
        // Zero is also returned on failure, so it does not prove the table is empty.
        long count = 0;
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null)
                    count = TraceService.mDataBase.hopEventDao().queryCount();
            }
        } catch (Exception e) {
            MsgLogger.e("readCount-error: " + e.toString());
        }
        return count;
    }

    @Override
    public void clearSentEvent(HopTraceEvent hopTraceEvent) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null)
                    TraceService.mDataBase.hopEventDao().delete(hopTraceEvent);
            }
        } catch (Exception e) {
            MsgLogger.e("clearSentEvent-error: " + e.toString());
        }
    }

    @Override
    public void clearSentEvents(List<HopTraceEvent> events) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null)
                    TraceService.mDataBase.hopEventDao().delete(events);
            }
        } catch (Exception e) {
            MsgLogger.e("clearSentEvents-error: " + e.toString());
        }
    }
}
