/*
 * Stores redpil events in the Room database held by TraceService, reads them back in batches and
 * deletes them once they have been sent. Each DAO call runs inside a lock on EventDatabase.class
 * and is skipped when TraceService.mDataBase is null. Exceptions are caught and logged and, except
 * in readCount, passed to the error handler when one is set. writeEvent is the only write with a
 * fallback: an insert that throws sends the event at once through the log sender. When the insert
 * step doesn't throw, writeEvent runs a rule check that records an APM event if the check fails.
 */
package com.zalrerio.codeless.redpil;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.IDataCache;
import com.zalrerio.codeless.define.IReporter;
import com.zalrerio.codeless.exception.IErrorHandler;
import com.zalrerio.codeless.store.EventDatabase;
import com.zalrerio.codeless.util.MsgLogger;
import com.zalrerio.trace.apm.ApmEvent;
import com.zalrerio.trace.apm.ApmTraceService;
import com.yt.statistics.check.RedPillVerifyManager;
import com.yt.statistics.check.VerifyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : redpil 日志入库管理器
 */
public class RedpilDataManager implements IDataCache<RedpilEvent> {
    /**
     * Upper bound on rows per readEvents call, passed to the DAO as its query LIMIT.
     */
    private int mCapacity = 30;

    public RedpilDataManager() {
    }

    /**
     * Kept as given, non-positive values included; readEvents replaces those when it reads.
     */
    public RedpilDataManager(int capacity) {
        mCapacity = capacity;
    }

    @Override
    public void writeEvent(RedpilEvent event) {
        try {
            // Locking on the EventDatabase class object makes this insert wait for every other DAO
            // call in this class, and for any other code that locks the same object.
            synchronized (EventDatabase.class) {
                // With no database the event is neither stored nor sent, yet verification below
                // still runs.
                if (TraceService.mDataBase != null) {
                    TraceService.mDataBase.redpilEventDao().insert(event);
                }
            }
            // Runs only after the insert returns; an exception from verification is only logged
            // here.
            try {
                verifyRedPill(event);
            } catch (Exception ve) {
                MsgLogger.e("verifyRedPill-error: " + ve.toString());
            }
        } catch (Exception e) {
            // 写库失败时直接上报
            sendImmediately(event);
            // Only insert failures get here, because verification exceptions are caught inside. By
            // now sendImmediately has already reported the unstored event, and the failure is then
            // logged and passed on.
            MsgLogger.e("writeEvent-error: " + e.toString());
            IErrorHandler errorHandler = TraceService.getErrorHandler();
            if (errorHandler != null) {
                errorHandler.onError(8004, "RedpilDataManager write database error" + e.toString());
            }
        }
    }

    @Override
    public void writeEvents(List<RedpilEvent> eventList) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    // The DAO runs the whole list in one transaction, so a failure part-way stores
                    // none of it; unlike writeEvent, nothing is sent in its place.
                    TraceService.mDataBase.redpilEventDao().insert(eventList);
                }
            }
        } catch (Exception e) {
            MsgLogger.e("writeEvents-error: " + e.toString());
            IErrorHandler errorHandler = TraceService.getErrorHandler();
            if (errorHandler != null) {
                errorHandler.onError(8004, "RedpilDataManager write database error" + e.toString());
            }
        }
    }

    @Override
    public List<RedpilEvent> readEvents() {
        // Stays null when there is no database or the query throws, so callers must handle null as
        // well as an empty list.
        List<RedpilEvent> events = null;
        try {
            synchronized (EventDatabase.class) {
                // For example, capacity 10 reads up to 10 rows, while 0 or -5 reads up to 30.
                if (TraceService.mDataBase != null) {
                    // 容量非正时取默认值
                    events = TraceService.mDataBase.redpilEventDao().query(mCapacity <= 0 ? 30 : mCapacity);
                }
            }
        } catch (Exception e) {
            MsgLogger.e("readEvents-error: " + e.toString());
            IErrorHandler errorHandler = TraceService.getErrorHandler();
            if (errorHandler != null) {
                errorHandler.onError(8005, "RedpilDataManager read database error" + e.toString());
            }
        }
        return events;
    }

    @Override
    public long readCount() {
        // Zero stands for no database, for an empty table and for a failed query alike; failures
        // here reach only the log.
        long count = 0;
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    count = TraceService.mDataBase.redpilEventDao().queryCount();
                }
            }
        } catch (Exception e) {
            MsgLogger.e("readCount-error: " + e.toString());
        }
        return count;
    }

    @Override
    public void clearSentEvent(RedpilEvent event) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    // Deletion matches on the event's id only; an id with no row deletes nothing
                    // and raises no error.
                    TraceService.mDataBase.redpilEventDao().delete(event);
                }
            }
        } catch (Exception e) {
            MsgLogger.e("clearSentEvent-error: " + e.toString());
            IErrorHandler errorHandler = TraceService.getErrorHandler();
            if (errorHandler != null) {
                errorHandler.onError(8004, "RedpilDataManager read database error" + e.toString());
            }
        }
    }

    @Override
    public void clearSentEvents(List<RedpilEvent> eventList) {
        try {
            synchronized (EventDatabase.class) {
                if (TraceService.mDataBase != null) {
                    // Removes each listed event by id in one DAO transaction; a throw leaves all
                    // of them in place.
                    TraceService.mDataBase.redpilEventDao().delete(eventList);
                }
            }
        } catch (Exception e) {
            MsgLogger.e("clearSentEvents-error: " + e.toString());
            IErrorHandler errorHandler = TraceService.getErrorHandler();
            if (errorHandler != null) {
                errorHandler.onError(8004, "RedpilDataManager read database error" + e.toString());
            }
        }
    }

    /**
     * 马上上报一条 redpil 日志
     *
     * @param event redpil 事件
     */
    public void sendImmediately(RedpilEvent event) {
        IReporter logSender = TraceService.getLogSender();
        // A null event or no registered sender drops the event without any report.
        if (event == null || logSender == null) {
            return;
        }
        // The reporter takes a batch, so the single event goes in a one-element list.
        List<RedpilEvent> events = new ArrayList<>();
        events.add(event);
        logSender.reportRedpilLogs(events, null);
    }

    /**
     * 验证当前事件是否符合规则，失败时记录 APM 事件
     */
    private void verifyRedPill(RedpilEvent event) {
        // The check runs only when TraceService asks for it or logging is in debug mode.
        if (TraceService.instance().shouldVerifyRedPill() || MsgLogger.isDebug()) {
            VerifyResult r = RedPillVerifyManager.INSTANCE.verify(event);
            if (!r.getSuccess()) {
                // The APM event carries the check's request time and result text.
                ApmEvent apmEvent = new ApmEvent("1004", r.getRequestTime(), r.getResult());
                ApmTraceService.Companion.getInstance().saveData(apmEvent);
                MsgLogger.e("writeEvent,verify extendFields failed,result=" + r.toString());
            }
        }
    }

    /**
     * debug_mode:安全弹出提示文字
     *
     * @param msg 信息
     */
    private void toastSafely(final String msg) {
        // Only shows toasts in debug mode and when TraceService holds a context.
        if (!MsgLogger.debugMode()) {
            return;
        }
        final Context context = TraceService.instance().mContext;
        if (context == null) {
            return;
        }
        // Toasts must be shown on the main thread, so calls from other threads are posted there
        // through TraceService.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TraceService.instance().postMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
