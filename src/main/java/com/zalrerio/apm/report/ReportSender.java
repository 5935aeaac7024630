/*
 * Destination that BufferReporter hands reports to, either one at a time or as a flushed batch.
 */
package com.zalrerio.apm.report;

import com.zalrerio.apm.model.Report;

import java.util.List;

public interface ReportSender {
    void send(List<Report> report);
}
