/*
 * Receives each report that ReportHandler takes from HiApm's report queue.
 */
package com.zalrerio.apm;

import com.zalrerio.apm.model.Report;

public interface Reporter {
    void report(Report report);
}
