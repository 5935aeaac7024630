/*
 * Delivers each report taken from HiApm's report queue to every registered Reporter, in
 * registration order.
 */
package com.zalrerio.apm;

import com.zalrerio.apm.model.Report;
import com.zalrerio.queue.WorkHandler;

import java.util.Set;

class ReportHandler implements WorkHandler<Report> {
    @Override
    public void handle(Report data) {
        // Class lock keeps deliveries from overlapping.
        synchronized (ReportHandler.class) {
            Set<Reporter> reporters = HiApm.getReporterSet();
            for (Reporter reporter : reporters) {
                reporter.report(data);
            }
        }
    }
}
