/*
 * Predicate that BufferReporter uses to drop reports; returning true discards the report.
 */
package com.zalrerio.apm.report;

import com.zalrerio.apm.model.Report;

public interface ReportFilter {
    boolean filter(Report report);
}
