/*
 * Samples the process's total PSS on each collect-thread tick and queues it as a memory report,
 * with kilobytes converted to a megabyte string.
 */
package com.zalrerio.apm.plugin.tracer;

import android.os.Debug;

import com.zalrerio.apm.model.Report;
import com.zalrerio.apm.util.Utils;

public class MemoryPlugin extends TracePlugin{
    @Override
    void doWork() {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        // Example: a total PSS of 51200 KB becomes "50.00MB".
        Report report = Report.newMemory(Utils.kb2mb(info.getTotalPss()), "");
        reportQueue().add(report);
    }
}
