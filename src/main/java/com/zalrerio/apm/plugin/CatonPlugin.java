/*
 * Detects slow main-thread messages by installing itself as the main Looper's message-logging
 * Printer and timing each dispatch line against its finish line. Messages longer than
 * catonThreshold become caton reports carrying the main thread's stack, and in debug mode each
 * duration is also counted into 50 ms buckets that are flushed as a caton_count report. An idle
 * handler reinstalls the printer whenever the main queue goes idle, and the previously installed
 * printer still receives each line.
 */
package com.zalrerio.apm.plugin;

import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Printer;

import com.zalrerio.apm.AbsPlugin;
import com.zalrerio.apm.HiApm;
import com.zalrerio.apm.model.Report;
import com.zalrerio.apm.util.ApmLog;
import com.zalrerio.apm.util.HandlerManager;
import com.zalrerio.apm.util.Utils;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class CatonPlugin extends AbsPlugin implements android.util.Printer, MessageQueue.IdleHandler {
    private Printer originPrinter;
    private boolean isHasChecked = false;
    private boolean isValid = false;
    private CatonTimer timer = new CatonTimer();

    @Override
    public void start() {
        super.start();
        resetPrinter();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().addIdleHandler(this);
        } else {
            // Before API 23 Looper has no getQueue(), so the main queue is read by reflection; if
            // that fails, no idle handler is added.
            MessageQueue mainQueue = reflectObject(Looper.getMainLooper(), "mQueue");
            if (mainQueue != null) {
                mainQueue.addIdleHandler(this);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Cleared so the first line after the next start is checked again.
        isHasChecked = false;
        isValid = false;
        // Hands logging back to the printer that was active before this plugin.
        Looper.getMainLooper().setMessageLogging(originPrinter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().removeIdleHandler(this);
        } else {
            MessageQueue mainQueue = reflectObject(Looper.getMainLooper(), "mQueue");
            if (mainQueue != null) {
                mainQueue.removeIdleHandler(this);
            }
        }
        timer.reset();
    }

    @Override
    public boolean queueIdle() {
        resetPrinter();
        // True keeps the idle handler registered for later idle periods.
        return true;
    }

    private void resetPrinter() {
        Printer originPrinter = reflectObject(Looper.getMainLooper(), "mLogging");
        // Already installed: returning keeps originPrinter from pointing at this, which would make
        // println call itself.
        if (originPrinter == this) {
            return;
        }
        this.originPrinter = originPrinter;
        if (originPrinter != null) {
            ApmLog.w("[resetPrinter] maybe looper printer was replace other!");
        }
        Looper.getMainLooper().setMessageLogging(this);
    }

    @Override
    public void println(String x) {
        if (originPrinter != null) {
            originPrinter.println(x);
        }
        // Looper logs ">>>>> Dispatching" before and "<<<<< Finished" after each message.
        if (!isHasChecked) {
            // Decided once per start from the first line; if it does not begin with '>' or '<',
            // timing stays off until a later restart.
            isValid = x.charAt(0) == '>' || x.charAt(0) == '<';
            isHasChecked = true;
            if (!isValid) {
                ApmLog.e("[println] Printer is inValid! x:%s", x);
            }
        }
        if (isValid) {
            timer.timing(x.charAt(0) == '>');
        }
    }

    private static <T> T reflectObject(Object obj, String fieldName) {
        try {
            Field declaredField = obj.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return (T) declaredField.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
            ApmLog.e(e.toString());
        }
        return null;
    }

    private class CatonTimer {
        private long beginTime;
        private DebugCount debugCount;

        private void timing(boolean start) {
            if (start) {
                beginTime = System.currentTimeMillis();
            } else {
                // A finish line with no recorded start, such as the first one after reset, is
                // ignored.
                if (beginTime <= 0) {
                    reset();
                    return;
                }
                final long interval = System.currentTimeMillis() - beginTime;
                // For example, with the default threshold of 300, a 450 ms message posts a caton
                // report with value "450"; the stack is read when the collect handler runs the
                // task.
                if (interval > HiApm.option().catonThreshold()) {
                    HandlerManager.getCollectHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            reportQueue().add(Report.newCaton(String.valueOf(interval), Utils.getStacktrace(Looper.getMainLooper().getThread())));
                        }
                    });
                }
                final DebugCount cnt = getDebugCount();
                if (HiApm.option().debug() && cnt != null) {
                    cnt.count(interval);
                }
            }
        }

        private DebugCount getDebugCount() {
            if (debugCount == null && HiApm.option().debug()) {
                debugCount = new DebugCount();
            }
            return debugCount;
        }

        private void reset() {
            beginTime = 0;
        }
    }

    private class DebugCount {
        private JSONObject count = new JSONObject();
        private int flag = 0;

        private void count(long interval) {
            // Bucket by 50 ms: 137 ms gives scope 2 and key "100-150".
            final long scope = interval / 50;

            String key = scope * 50 + "-" + (scope + 1) * 50;
            try {
                count.put(key, count.optInt(key, 0) + 1);
                flag++;
            } catch (JSONException e) {
                ApmLog.e(CatonPlugin.class.getSimpleName(), e.getMessage());
            }

            // After reportCount samples, 100 by default, the histogram is queued and both counters
            // start over.
            if (flag >= HiApm.option().reportCount()) {
                Report report = Report.newReport();
                report.setType("caton_count");
                report.setValue(count.toString());
                reportQueue().add(report);
                flag = 0;
                count = new JSONObject();
            }
        }
    }
}
