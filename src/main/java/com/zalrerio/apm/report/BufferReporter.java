/*
 * Decides for each report whether to send it at once or batch it. Null and filtered reports are
 * dropped, and reports whose level ordinal is below P3 go straight to the sender as a one-element
 * list. Other reports accumulate until the configured count is reached or the app moves to the
 * background. The whole buffer is then sent as a copy and cleared, and all buffer access is
 * synchronized on the buffer itself.
 */
package com.zalrerio.apm.report;

import com.zalrerio.apm.HiApm;
import com.zalrerio.apm.Reporter;
import com.zalrerio.apm.model.Report;
import com.zalrerio.apm.model.ReportLevel;
import com.zalrerio.apm.util.ApmLifecycleCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class BufferReporter implements Reporter {

    private final ReportSender sender;
    private final ReportFilter filter;
    private final List<Report> buffer = new LinkedList<>();

    public BufferReporter(ReportSender sender, ReportFilter filter) {
        this.sender = sender;
        Objects.requireNonNull(sender, "sender must not be null");
        this.filter = filter;
        Objects.requireNonNull(filter, "filter must not be null");
        // Each instance registers its own callback; a background transition flushes whatever is
        // buffered, sending an empty list if nothing is.
        HiApm.registerApmLifecycleCallbacks(new ApmLifecycleCallback() {
            @Override
            public void onBackground() {
                reportAll();
            }
        });
    }

    public BufferReporter(ReportSender sender) {
        // The default filter returns false for every report, so nothing is dropped.
        this(sender, new ReportFilter() {
            @Override
            public boolean filter(Report report) {
                return false;
            }
        });
    }

    @Override
    public void report(Report report) {
        synchronized (buffer) {
            if (report == null) {
                return;
            }
            // A true result from the filter discards the report.
            if (filter.filter(report)) {
                return;
            }
            // Levels below P3 are sent right away; the rest are buffered
            if (report.getLevel() < ReportLevel.P3.ordinal()) {
                sender.send(Collections.singletonList(report));
            } else {
                buffer.add(report);
                // Example: with reportCount 10, adding the tenth buffered report flushes all ten.
                if (buffer.size() >= HiApm.option().reportCount()) {
                    reportAll();
                }
            }
        }
    }

    private void reportAll(){
        // report() calls this while already holding the lock, and Java monitors are reentrant, so
        // the nested block does not block.
        synchronized (buffer) {
            // A copy is sent so that clearing the buffer afterward does not empty the list the
            // sender received.
            sender.send(new ArrayList<>(buffer));
            buffer.clear();
        }
    }
}
